// Stand-in for the DuerOS speaker SDK (DuerSDK), not the vendor's code. Answers come from StandInSpeakerWorld.
package com.baidu.duer.smartmate.out;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.out.oauth.IResponseWithParamCallback;
import com.baidu.duer.smartmate.out.oauth.LogoutAccountCallback;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.baidu.duer.smartmate.out.StandInSpeakerWorld.post;

public class DuerSDK {
    /** Base of the speaker web pages (WebViewFragment loads base + type + "?deviceId=..."). */
    public static final String WEB_BASE_URL = "http://duer-web.example/";

    public static void initialize(Context context) {
    }

    public static boolean isLogin() {
        return StandInSpeakerWorld.signedIn;
    }

    /** Baidu account sign-in: succeeds when the phone has a connected network. */
    public static void login(Context context, final IResponseCallback cb) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        post(() -> {
            if (info != null && info.isConnected()) {
                StandInSpeakerWorld.signedIn = true;
                cb.onSuccess();
            } else {
                cb.onError(-1, "network unavailable");
            }
        });
    }

    public static void logout(Context context, final LogoutAccountCallback cb) {
        StandInSpeakerWorld.signOut();
        post(cb::onComplete);
    }

    /** A speaker bound to the signed-in account (clientId must match unless null), else null. */
    public static DuerDevice getDuerDevice(String deviceId, String clientId) {
        DuerDevice d = StandInSpeakerWorld.getSpeaker(deviceId);
        if (!StandInSpeakerWorld.signedIn || d == null || !d.bound) return null;
        return clientId == null || clientId.equals(d.clientId) ? d : null;
    }

    /** The signed-in account's bound speakers whose client id is one of clientIds. */
    public static void getDeviceListByClientId(Context context, final String[] clientIds,
                                               final IResponseWithParamCallback<List<DeviceBean>> cb) {
        post(() -> {
            if (!StandInSpeakerWorld.signedIn) {
                cb.onError(-1, "not login");
                return;
            }
            List<String> ids = Arrays.asList(clientIds);
            List<DeviceBean> list = new ArrayList<>();
            for (DuerDevice d : StandInSpeakerWorld.speakers.values()) {
                if (d.bound && ids.contains(d.clientId)) list.add(new DeviceBean(d.id, d.id, d.clientId, d.name));
            }
            cb.onSuccess(list);
        });
    }

    public static WebViewFragment getDuerWebViewFragment(WebType type, Context context, DuerDevice device) {
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARG_URL, WEB_BASE_URL + type.name().toLowerCase()
                + "?deviceId=" + (device == null ? "" : device.getDeviceId()));
        WebViewFragment f = new WebViewFragment();
        f.setArguments(args);
        return f;
    }
}
