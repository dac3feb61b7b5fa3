/*
 * Thin singleton over the speaker SDK. Each command looks up its target speaker from DeviceManager
 * at call time, so it follows whichever device is current rather than one captured earlier.
 * Register methods pass observers straight to the static DcsManager, so registrations are not tied
 * to a device. Each registration must be undone with the matching unregister call.
 */
package com.obnolix.xiaoqin.manager;

import android.content.Context;

import com.baidu.duer.smartmate.out.DcsManager;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.baidu.duer.smartmate.proxy.controller.DCSRenderPlayerObserver;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.obnolix.xiaoqin.app.DeviceManager;

/**
 * 与当前音箱（DeviceManager 中的设备）的通信：自定义消息、设备信息、设备名称、播放器控制
 */
public class DuerApiManager {
    /**
     * Not volatile; it is guarded by the synchronized getInstance, which is the only place it is
     * read or written.
     */
    private static DuerApiManager instance;

    private DuerApiManager() {
    }

    public static synchronized DuerApiManager getInstance() {
        if (instance == null) {
            instance = new DuerApiManager();
        }
        return instance;
    }

    /**
     * 当前音箱，没有连接时为 null
     */
    public DuerDevice getDuerDevice() {
        // Read on every call, not cached. After setCurrentDevice(null), later commands pass null
        // as the device to DcsManager.
        return DeviceManager.getInstance().getCurreDuerDevice();
    }

    // ---------- 自定义（第三方）消息

    public void sendDataByThirdParty(String json, ISendMessageHandler handler) {
        DcsManager.sendThirdPartyData(getDuerDevice(), json, handler);
    }

    public void registerThirdPartyObserver(DCSDataObserver observer) {
        // Stays registered after the caller is gone until unregisterThirdPartyObserver is called
        // with the same observer object.
        DcsManager.registerThirdPartyObserver(observer);
    }

    public void unregisterThirdPartyObserver(DCSDataObserver observer) {
        DcsManager.unregisterThirdPartyObserver(observer);
    }

    // ---------- 设备信息与名称

    public void registerDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> observer) {
        DcsManager.registerDeviceInfoObserver(observer);
    }

    public void unregisterDeviceInfoObserver(DCSDataObserver<DeviceInfoPayLoad> observer) {
        DcsManager.unregisterDeviceInfoObserver(observer);
    }

    public void getDeviceInfoStatus() {
        // Only sends the request to the current speaker and returns nothing itself.
        DcsManager.sendCommand(getDuerDevice(), DcsManager.GET_DEVICE_INFO);
    }

    /**
     * 同步获取设备名称，需在子线程调用；没有设备时返回 null
     */
    public String ayncGetDeviceName(Context context) {
        // Read once into a local, so the null check and the call use the same device even if the
        // current one changes in between.
        DuerDevice duerDevice = getDuerDevice();
        return duerDevice == null ? null : duerDevice.getDeviceName();
    }

    public void asyncSetDeviceName(Context context, String name, IResponseCallback callback) {
        DuerDevice duerDevice = getDuerDevice();
        if (duerDevice == null) {
            // With no device, the callback fails at once on the calling thread with code -1 and
            // "no device", and the SDK is not called.
            callback.onError(-1, "no device");
        } else {
            duerDevice.asyncSetDeviceName(context, name, callback);
        }
    }

    // ---------- 播放器

    public void registerAudioPlayerObserver(DCSRenderPlayerObserver observer) {
        DcsManager.registerAudioPlayerObserver(observer);
    }

    public void unregisterAudioPlayerObserver(DCSRenderPlayerObserver observer) {
        DcsManager.unregisterAudioPlayerObserver(observer);
    }

    public void registerPlayListObserver(DCSDataObserver<RenderPlayListMessage> observer) {
        DcsManager.registerPlayListObserver(observer);
    }

    public void unregisterPlayListObserver(DCSDataObserver<RenderPlayListMessage> observer) {
        DcsManager.unregisterPlayListObserver(observer);
    }

    public void getAudioPlayerStatus() {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.GET_PLAYER_STATUS);
    }

    public void getRenderPlayerInfoStatus() {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.GET_RENDER_INFO);
    }

    public void getSongLists(String token) {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.GET_PLAY_LIST, token);
    }

    public void collectionSong(String token) {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.FAVORITE, token);
    }

    /**
     * @param playModeName RadioButtonClicked.PlayMode 的名称
     */
    public void setRecycleMode(String type, String token, String playModeName) {
        // The method takes type, token, playModeName, but the command receives type, playModeName,
        // token; the token goes last, as in every other command here.
        DcsManager.sendCommand(getDuerDevice(), DcsManager.REPEAT, type, playModeName, token);
    }

    public void previousSong(String token) {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.PREVIOUS, token);
    }

    /**
     * 播放/暂停切换
     */
    public void playMusic(String token) {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.PLAY_PAUSE, token);
    }

    /**
     * 下一首
     */
    public void backSong(String token) {
        DcsManager.sendCommand(getDuerDevice(), DcsManager.NEXT, token);
    }

    public void playSong(String url, String token) {
        // The song address goes before the token in the command arguments.
        DcsManager.sendCommand(getDuerDevice(), DcsManager.PLAY_SONG, url, token);
    }
}
