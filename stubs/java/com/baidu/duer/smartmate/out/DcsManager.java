// Stand-in for the DuerOS speaker SDK (its DCS message channel to the connected speaker), not the vendor's code.
package com.baidu.duer.smartmate.out;

import android.text.TextUtils;

import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.proxy.SendMessageStatus;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.baidu.duer.smartmate.proxy.controller.DCSRenderPlayerObserver;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;

import java.util.List;

import static com.baidu.duer.smartmate.out.StandInSpeakerWorld.post;

/**
 * Sends to the given speaker (only a connected one receives; what it receives is recorded in the world) and keeps the
 * observers of what the speaker sends. Commands take the player token as their last argument.
 */
public final class DcsManager {
    public static final String GET_PLAYER_STATUS = "getAudioPlayerStatus";
    public static final String GET_RENDER_INFO = "getRenderPlayerInfo";
    public static final String GET_PLAY_LIST = "getPlayList";      // (token)
    public static final String GET_DEVICE_INFO = "getDeviceInfo";
    public static final String FAVORITE = "favorite";              // (token)
    public static final String REPEAT = "repeat";                  // (kind, playMode, token)
    public static final String PREVIOUS = "previous";              // (token)
    public static final String PLAY_PAUSE = "playPause";           // (token)
    public static final String NEXT = "next";                      // (token)
    public static final String PLAY_SONG = "playSong";             // (url, token)

    private DcsManager() {
    }

    public static void sendThirdPartyData(DuerDevice device, final String json, final ISendMessageHandler handler) {
        final boolean ok = device != null && device.isConnected();
        if (ok) StandInSpeakerWorld.sentThirdParty.add(json);
        if (handler != null) {
            post(() -> handler.onStatus(ok ? SendMessageStatus.SUCCESS : SendMessageStatus.FAILED, ok ? json : "device not connected"));
        }
    }

    /** Returns false (and nothing is recorded) when the speaker is not connected. */
    public static boolean sendCommand(DuerDevice device, String name, String... args) {
        if (device == null || !device.isConnected()) return false;
        StandInSpeakerWorld.commands.add(name + "(" + TextUtils.join(",", args) + ")");
        StandInSpeakerWorld.onCommand(name, args);
        return true;
    }

    public static void registerThirdPartyObserver(DCSDataObserver o) { add(StandInSpeakerWorld.thirdPartyObservers, o); }

    public static void unregisterThirdPartyObserver(DCSDataObserver o) { StandInSpeakerWorld.thirdPartyObservers.remove(o); }

    public static void registerDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> o) { add(StandInSpeakerWorld.deviceInfoObservers, o); }

    public static void unregisterDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> o) { StandInSpeakerWorld.deviceInfoObservers.remove(o); }

    public static void registerAudioPlayerObserver(DCSRenderPlayerObserver o) { add(StandInSpeakerWorld.audioObservers, o); }

    public static void unregisterAudioPlayerObserver(DCSRenderPlayerObserver o) { StandInSpeakerWorld.audioObservers.remove(o); }

    public static void registerPlayListObserver(DCSDataObserver<RenderPlayListMessage> o) { add(StandInSpeakerWorld.playListObservers, o); }

    public static void unregisterPlayListObserver(DCSDataObserver<RenderPlayListMessage> o) { StandInSpeakerWorld.playListObservers.remove(o); }

    private static <T> void add(List<T> list, T o) {
        if (o != null && !list.contains(o)) list.add(o);
    }
}
