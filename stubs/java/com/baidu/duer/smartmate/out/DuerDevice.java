// Stand-in for the DuerOS speaker SDK (DuerDevice), not the vendor's code. Its state lives in StandInSpeakerWorld.
package com.baidu.duer.smartmate.out;

import android.content.Context;

import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;

import static com.baidu.duer.smartmate.out.StandInSpeakerWorld.post;

/** 一台音箱 */
public class DuerDevice {
    final String id;
    String clientId;
    String name = "";
    String wifiSsid;
    /** 已绑定到账号 */
    boolean bound;
    /** 在手机所在的局域网内 */
    boolean onLan;
    IConnectionListener listener;
    private final ControllerManager controllerManager = new ControllerManager();

    DuerDevice(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public ControllerManager getControllerManager() {
        return controllerManager;
    }

    public boolean isConnected() {
        return StandInSpeakerWorld.connected == this;
    }

    /** Connects when the speaker is on the LAN; one speaker is connected at a time. */
    public void connect(Context context, final IConnectionListener l) {
        post(() -> {
            if (!onLan) {
                l.onConnectionFailed();
                return;
            }
            if (StandInSpeakerWorld.connected != this) StandInSpeakerWorld.dropConnection();
            StandInSpeakerWorld.connected = this;
            listener = l;
            l.onConnected();
        });
    }

    public void disconnect() {
        if (isConnected()) StandInSpeakerWorld.dropConnection();
    }

    /** The speaker checks the signed-in account: succeeds when it is bound to it. */
    public void verifyUser() {
        post(() -> controllerManager.dispatch("VerifyUserReturn",
                new AuthenticationMessage(isConnected() && StandInSpeakerWorld.signedIn && bound)));
    }

    /** Unbinds the speaker from the signed-in account. */
    public void unoauth(final IResponseCallback cb) {
        post(() -> {
            if (StandInSpeakerWorld.signedIn && bound) {
                bound = false;
                cb.onSuccess();
            } else {
                cb.onError(-1, StandInSpeakerWorld.signedIn ? "device not bound" : "not login");
            }
        });
    }

    public void asyncSetDeviceName(Context context, final String newName, final IResponseCallback cb) {
        post(() -> {
            if (StandInSpeakerWorld.signedIn && bound) {
                name = newName;
                cb.onSuccess();
            } else {
                cb.onError(-1, StandInSpeakerWorld.signedIn ? "device not bound" : "not login");
            }
        });
    }

    /** Blocking read of the name (call off the main thread); null when not signed in or not bound. */
    public String getDeviceName() {
        return StandInSpeakerWorld.signedIn && bound ? name : null;
    }

    @Override
    public String toString() {
        return "DuerDevice{" + id + ", clientId=" + clientId + ", name=" + name + ", bound=" + bound + ", onLan=" + onLan + "}";
    }
}
