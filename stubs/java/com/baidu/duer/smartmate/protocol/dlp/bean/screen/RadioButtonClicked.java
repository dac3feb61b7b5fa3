// Stand-in for the DuerOS speaker SDK (RadioButtonClicked), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.screen;

/** 播放器界面上的单选按钮（循环模式） */
public class RadioButtonClicked {
    public static final String REPEAT = "REPEAT";

    public enum PlayMode {
        REPEAT_ONE, REPEAT_ALL, SHUFFLE
    }
}
