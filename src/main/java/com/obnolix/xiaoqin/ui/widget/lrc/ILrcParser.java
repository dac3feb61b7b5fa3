/*
 * Declares one parsing call that turns a raw lyric string into LrcRow objects.
 */
package com.obnolix.xiaoqin.ui.widget.lrc;

import java.util.List;

/**
 * 歌词解析接口
 *
 */
public interface ILrcParser {

    List<LrcRow> getLrcRows(String rawLrc);

}
