// Stand-in for the DuerOS speaker SDK (AudioplayerStatusPayload), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

public class AudioplayerStatusPayload {
    private final PlayerActivityEnum playerActivity;
    private final String playMode;

    public AudioplayerStatusPayload(PlayerActivityEnum playerActivity, String playMode) {
        this.playerActivity = playerActivity;
        this.playMode = playMode;
    }

    public PlayerActivityEnum getPlayerActivity() { return playerActivity; }

    public String getPlayMode() { return playMode; }
}
