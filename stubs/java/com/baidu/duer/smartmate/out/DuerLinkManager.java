// Stand-in for the DuerOS speaker SDK (Duerlink: AP scan, LAN discovery, Wi-Fi pairing), not the vendor's code.
package com.baidu.duer.smartmate.out;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkApDiscoveryListener;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.oauth.IResponseWithParamCallback;

import java.util.ArrayList;
import java.util.List;

import static com.baidu.duer.smartmate.out.StandInSpeakerWorld.post;

public class DuerLinkManager {
    /** AP scan: the phone's scan results are read every SCAN_INTERVAL_MS, SCAN_ROUNDS times, then it completes. */
    public static final long SCAN_INTERVAL_MS = 3000;
    public static final int SCAN_ROUNDS = 10;
    private final WifiManager wifiManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable apScan;

    public DuerLinkManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** Reports every SSID of the phone's Wi-Fi scan results once (speaker APs carry "DuerOS" in theirs). */
    public void startApDiscovery(final IDuerlinkApDiscoveryListener l) {
        stopApDiscovery();
        wifiManager.startScan();
        final List<DuerApDevice> found = new ArrayList<>();
        final List<String> ssids = new ArrayList<>();
        apScan = new Runnable() {
            int round;

            @Override
            public void run() {
                for (ScanResult r : scanResults()) {
                    if (TextUtils.isEmpty(r.SSID) || ssids.contains(r.SSID)) continue;
                    ssids.add(r.SSID);
                    DuerApDevice ap = new DuerApDevice(r.SSID, r.BSSID);
                    found.add(ap);
                    l.onDiscovery(ap);
                }
                if (apScan != this) return; // stopped by the listener
                if (++round < SCAN_ROUNDS) {
                    handler.postDelayed(this, SCAN_INTERVAL_MS);
                } else {
                    apScan = null;
                    l.onDiscoveryComplete(found);
                }
            }
        };
        handler.post(apScan);
    }

    public void stopApDiscovery() {
        if (apScan != null) handler.removeCallbacks(apScan);
        apScan = null;
    }

    /** Reports the speakers present on the LAN, then completes. */
    public void startLanDiscovery(final IDuerlinkLanDiscoveryListener l) {
        post(() -> {
            List<DuerDevice> list = new ArrayList<>();
            for (DuerDevice d : StandInSpeakerWorld.speakers.values()) {
                if (d.onLan) {
                    list.add(d);
                    l.onDiscovery(d);
                }
            }
            l.onDiscoveryComplete(list);
        });
    }

    /**
     * Sends ssid/password to the speaker behind ap. Succeeds when that AP is still in the scan results, the password is
     * the one the world holds for ssid and an account is signed in: the speaker is then bound to the account under
     * clientId and on the LAN.
     */
    public void startConfig(final DuerApDevice ap, final String ssid, final String password, final String clientId,
                            final IResponseWithParamCallback<DuerDevice> cb) {
        post(() -> {
            String error = null;
            if (ap == null || !inScan(ap)) {
                error = "speaker AP not found";
            } else if (!StandInSpeakerWorld.wifiPasswords.containsKey(ssid)) {
                error = "Wi-Fi not found: " + ssid;
            } else if (!TextUtils.equals(StandInSpeakerWorld.wifiPasswords.get(ssid), password)) {
                error = "wrong Wi-Fi password";
            } else if (!StandInSpeakerWorld.signedIn) {
                error = "not login";
            }
            if (error != null) {
                cb.onError(-1, error);
                return;
            }
            DuerDevice d = StandInSpeakerWorld.speaker(StandInSpeakerWorld.speakerIdOfAp(ap.getSsid(), ap.getBssid()));
            d.bound = true;
            d.clientId = clientId;
            d.onLan = true;
            d.wifiSsid = ssid;
            cb.onSuccess(d);
        });
    }

    private boolean inScan(DuerApDevice ap) {
        for (ScanResult r : scanResults()) {
            if (TextUtils.equals(r.SSID, ap.getSsid())
                    && (ap.getBssid() == null || r.BSSID == null || ap.getBssid().equalsIgnoreCase(r.BSSID))) return true;
        }
        return false;
    }

    private List<ScanResult> scanResults() {
        List<ScanResult> list = wifiManager.getScanResults();
        return list == null ? new ArrayList<ScanResult>() : list;
    }
}
