// Stand-in for the DuerOS speaker SDK (PlaybackInfoPayload), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer;

public class PlaybackInfoPayload {
    private final String token;
    private final long offsetInMilliseconds;

    public PlaybackInfoPayload(String token, long offsetInMilliseconds) {
        this.token = token;
        this.offsetInMilliseconds = offsetInMilliseconds;
    }

    public String getToken() { return token; }

    public long getOffsetInMilliseconds() { return offsetInMilliseconds; }
}
