/*
 * Static helpers that read connectivity and Wi-Fi state from the context supplied by ContextUtils.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * @decs: 网络状态工具类，使用 ContextUtils 的 context
 */
public class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        /**
         * Any connected network that is not Wi-Fi, such as mobile data, is reported as this.
         */
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    private NetworkUtils() {
    }

    /**
     * 当前网络类型；没有连接时为 NETWORK_NO
     */
    public static NetworkType getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) ContextUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or a network that is not yet connected
        // all count as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        return NetworkType.NETWORK_UNKNOWN;
    }

    /**
     * 当前连接的 wifi 信息
     */
    public static WifiInfo getWifiInfo() {
        // The Wi-Fi service is taken from the application context rather than from the context
        // ContextUtils returns directly.
        WifiManager wm = (WifiManager) ContextUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.getConnectionInfo();
    }
}
