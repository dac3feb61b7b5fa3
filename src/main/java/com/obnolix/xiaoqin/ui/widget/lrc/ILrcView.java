/*
 * Declares what a lyric view accepts: setup with a Context, loading rows, reset, seeking to a
 * progress value, and text scaling.
 */
package com.obnolix.xiaoqin.ui.widget.lrc;

import android.content.Context;

import java.util.List;

public interface ILrcView {

    void init(Context context);

    void setLrcRows(List<LrcRow> lrcRows);

    void reset();

    void seekTo(int progress, boolean isPlaying, boolean fromUser);

    void setLrcScalingFactor(float scalingFactor);

}
