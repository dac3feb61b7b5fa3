// Stand-in for the DuerOS speaker SDK (DCSRenderPlayerObserver), not the vendor's code.
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;

/** 音箱播放器：播放信息、播放进度、播放状态（onDataChanaged） */
public interface DCSRenderPlayerObserver extends DCSDataObserver<AudioplayerStatusPayload> {
    void onRenderPlayInfoDataChanged(String key, RenderPlayerMessage message);

    void onPlaybackInfoDataChanged(String key, PlaybackInfoPayload payload);
}
