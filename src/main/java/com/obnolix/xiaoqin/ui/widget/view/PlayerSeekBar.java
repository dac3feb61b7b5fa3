/*
 * Plain SeekBar subclass for playback progress that adds only the XML-inflation constructor.
 */
package com.obnolix.xiaoqin.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * @decs: 播放进度条
 */
public class PlayerSeekBar extends SeekBar {

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
