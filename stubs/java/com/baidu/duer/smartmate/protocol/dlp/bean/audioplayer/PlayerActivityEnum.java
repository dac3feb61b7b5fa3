// Stand-in for the DuerOS speaker SDK (PlayerActivityEnum), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

public enum PlayerActivityEnum {
    IDLE, PLAYING, PAUSED, STOPPED, FINISHED
}
