// Stand-in for the DuerOS speaker SDK (AudioplayerStatusPayload), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

public class AudioplayerStatusPayload {
    private final PlayerActivityEnum playerActivity;

    public AudioplayerStatusPayload(PlayerActivityEnum playerActivity) {
        this.playerActivity = playerActivity;
    }

    public PlayerActivityEnum getPlayerActivity() { return playerActivity; }
}
