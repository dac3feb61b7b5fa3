// Stand-in for the DuerOS speaker SDK: the in-memory "world" behind it (sign-in, the account's speakers, the LAN,
// Wi-Fi passwords, the message channel, the speaker's player). Not the vendor's code. Tests drive it through the
// public static hooks below; the SDK classes of this package read and change the same state.
package com.baidu.duer.smartmate.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.AudioplayerStatusPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlaybackInfoPayload;
import com.baidu.duer.smartmate.protocol.dlp.bean.audioplayer.PlayerActivityEnum;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayListMessage;
import com.baidu.duer.smartmate.proxy.bean.RenderPlayerMessage;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.baidu.duer.smartmate.proxy.controller.DCSRenderPlayerObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInSpeakerWorld {
    static boolean signedIn;
    /** every speaker the world knows, by upper-case id; bound / on-LAN state lives on the DuerDevice */
    static final Map<String, DuerDevice> speakers = new LinkedHashMap<>();
    static final Map<String, String> wifiPasswords = new HashMap<>();
    static DuerDevice connected;
    static final List<String> sentThirdParty = new CopyOnWriteArrayList<>();
    static final List<String> commands = new CopyOnWriteArrayList<>();
    static final List<DCSDataObserver> thirdPartyObservers = new CopyOnWriteArrayList<>();
    static final List<DCSDataObserver<DeviceInfoPayLoad>> deviceInfoObservers = new CopyOnWriteArrayList<>();
    static final List<DCSRenderPlayerObserver> audioObservers = new CopyOnWriteArrayList<>();
    static final List<DCSDataObserver<RenderPlayListMessage>> playListObservers = new CopyOnWriteArrayList<>();
    // 音箱播放器状态
    static RenderPlayerMessage render;
    static final Map<String, RenderPlayerMessage> knownSongs = new HashMap<>();
    static RenderPlayListMessage playList = new RenderPlayListMessage(null);
    static PlayerActivityEnum activity = PlayerActivityEnum.IDLE;

    private StandInSpeakerWorld() {
    }

    // ---------------------------------------------------------------- hooks for tests / drivers

    /** Forgets everything: signed out, no speakers, no passwords, no observers, empty records and player. */
    public static void reset() {
        signedIn = false;
        speakers.clear();
        wifiPasswords.clear();
        connected = null;
        sentThirdParty.clear();
        commands.clear();
        thirdPartyObservers.clear();
        deviceInfoObservers.clear();
        audioObservers.clear();
        playListObservers.clear();
        render = null;
        knownSongs.clear();
        playList = new RenderPlayListMessage(null);
        activity = PlayerActivityEnum.IDLE;
    }

    public static void signIn() {
        signedIn = true;
    }

    /** Signs out as DuerSDK.logout does (drops the speaker connection). */
    public static void signOut() {
        signedIn = false;
        dropConnection();
    }

    /** A speaker bound to the account under clientId (not on the LAN until addLanSpeaker). */
    public static DuerDevice addBoundSpeaker(String deviceId, String clientId, String name) {
        DuerDevice d = speaker(deviceId);
        d.bound = true;
        d.clientId = clientId;
        d.name = name == null ? "" : name;
        return d;
    }

    /** The speaker is on the phone's LAN (found by LAN discovery, connectable). */
    public static DuerDevice addLanSpeaker(String deviceId) {
        DuerDevice d = speaker(deviceId);
        d.onLan = true;
        return d;
    }

    public static DuerDevice getSpeaker(String deviceId) {
        return deviceId == null ? null : speakers.get(deviceId.toUpperCase());
    }

    public static boolean isBound(String deviceId) {
        DuerDevice d = getSpeaker(deviceId);
        return d != null && d.bound;
    }

    public static DuerDevice getConnectedSpeaker() {
        return connected;
    }

    /** The password of a Wi-Fi network the speakers can join (pairing checks it). */
    public static void setWifiPassword(String ssid, String password) {
        wifiPasswords.put(ssid, password);
    }

    /** Id a speaker in AP mode gets: its AP's BSSID without colons, else its SSID; upper case. */
    public static String speakerIdOfAp(String ssid, String bssid) {
        return (TextUtils.isEmpty(bssid) ? ssid : bssid.replace(":", "")).toUpperCase();
    }

    /** Third-party JSON strings the app sent to a connected speaker, oldest first. */
    public static List<String> getSentThirdParty() {
        return new ArrayList<>(sentThirdParty);
    }

    /** Player/info commands the app sent to a connected speaker, as "name(arg,arg)", oldest first. */
    public static List<String> getCommands() {
        return new ArrayList<>(commands);
    }

    /** The speaker sends a third-party message: observers get onDataChanaged(name, payloadJson). */
    public static void deliverThirdParty(final String name, final String payloadJson) {
        post(() -> {
            for (DCSDataObserver o : thirdPartyObservers) o.onDataChanaged(name, payloadJson);
        });
    }

    /** The speaker renders a song (it becomes the current song and is remembered by token). */
    public static void deliverRender(String token, String title, String singer, String artUrl, String lyricUrl,
                                     int lengthMs, boolean favorite) {
        render = new RenderPlayerMessage(token, title, singer, artUrl, lyricUrl, lengthMs, favorite);
        knownSongs.put(token, render);
        sendRender();
    }

    public static void deliverPlayback(String token, long offsetMs) {
        final PlaybackInfoPayload p = new PlaybackInfoPayload(token, offsetMs);
        post(() -> {
            for (DCSRenderPlayerObserver o : audioObservers) o.onPlaybackInfoDataChanged("PlaybackInfo", p);
        });
    }

    public static void deliverStatus(PlayerActivityEnum a) {
        activity = a;
        sendStatus();
    }

    public static void deliverPlayList(RenderPlayListMessage.ListItem... items) {
        playList = new RenderPlayListMessage(new ArrayList<>(Arrays.asList(items)));
        sendPlayList();
    }

    /** The connected speaker reports its device info (nothing when none is connected). */
    public static void deliverDeviceInfo() {
        final DuerDevice d = connected;
        if (d == null) return;
        final DeviceInfoPayLoad p = new DeviceInfoPayLoad(d.id, d.clientId, d.name, d.wifiSsid);
        post(() -> {
            for (DCSDataObserver<DeviceInfoPayLoad> o : deviceInfoObservers) o.onDataChanaged("DeviceInfo", p);
        });
    }

    // ---------------------------------------------------------------- used by the SDK classes

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static DuerDevice speaker(String deviceId) {
        String id = deviceId.toUpperCase();
        DuerDevice d = speakers.get(id);
        if (d == null) speakers.put(id, d = new DuerDevice(id));
        return d;
    }

    static void dropConnection() {
        final DuerDevice d = connected;
        connected = null;
        if (d != null && d.listener != null) post(d.listener::onDisconnected);
    }

    /** What the connected speaker does with a command (DcsManager records it first). */
    static void onCommand(String name, String[] args) {
        String token = args.length > 0 ? args[args.length - 1] : null;
        switch (name) {
            case DcsManager.GET_PLAYER_STATUS: sendStatus(); break;
            case DcsManager.GET_RENDER_INFO: if (render != null) sendRender(); break;
            case DcsManager.GET_PLAY_LIST: sendPlayList(); break;
            case DcsManager.GET_DEVICE_INFO: deliverDeviceInfo(); break;
            case DcsManager.REPEAT: sendStatus(); break;
            case DcsManager.PLAY_PAUSE:
                deliverStatus(activity == PlayerActivityEnum.PLAYING ? PlayerActivityEnum.PAUSED : PlayerActivityEnum.PLAYING);
                break;
            case DcsManager.FAVORITE:
                if (render != null && TextUtils.equals(token, render.getToken())) {
                    for (RenderPlayerMessage.Control c : render.getControls()) {
                        if ("FAVORITE".equals(c.getName())) c.setSelected(!c.isSelected());
                    }
                    sendRender();
                }
                break;
            case DcsManager.PREVIOUS:
            case DcsManager.NEXT:
                List<RenderPlayListMessage.ListItem> items = playList.getAudioItems();
                int i = indexOf(token);
                if (i >= 0) playItem(items.get((i + (DcsManager.NEXT.equals(name) ? 1 : items.size() - 1)) % items.size()));
                break;
            case DcsManager.PLAY_SONG:
                for (RenderPlayListMessage.ListItem it : playList.getAudioItems()) {
                    if (TextUtils.equals(it.getUrl(), args[0])) {
                        playItem(it);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    private static int indexOf(String token) {
        List<RenderPlayListMessage.ListItem> items = playList.getAudioItems();
        for (int i = 0; i < items.size(); i++) if (TextUtils.equals(items.get(i).getToken(), token)) return i;
        return -1;
    }

    /** 切到列表中的一首：已知的歌用它的完整信息，否则用列表项的信息 */
    private static void playItem(RenderPlayListMessage.ListItem it) {
        RenderPlayerMessage known = knownSongs.get(it.getToken());
        render = known != null ? known
                : new RenderPlayerMessage(it.getToken(), it.getTitle(), it.getTitleSubtext1(), it.getImage(), null, 0, false);
        sendRender();
        deliverPlayback(it.getToken(), 0);
        deliverStatus(PlayerActivityEnum.PLAYING);
    }

    private static void sendRender() {
        final RenderPlayerMessage m = render;
        post(() -> {
            for (DCSRenderPlayerObserver o : audioObservers) o.onRenderPlayInfoDataChanged("RenderPlayerInfo", m);
        });
    }

    private static void sendStatus() {
        final AudioplayerStatusPayload p = new AudioplayerStatusPayload(activity);
        post(() -> {
            for (DCSRenderPlayerObserver o : audioObservers) o.onDataChanaged("AudioPlayerStatus", p);
        });
    }

    private static void sendPlayList() {
        final RenderPlayListMessage m = playList;
        post(() -> {
            for (DCSDataObserver<RenderPlayListMessage> o : playListObservers) o.onDataChanaged("RenderPlayList", m);
        });
    }
}
