/*
 * Wi-Fi band check based on the connected network's frequency.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * @decs: wifi 工具类
 */
public class WifiUtils {

    private WifiUtils() {
    }

    /**
     * 当前连接的 wifi 是否为 5G 频段
     */
    public static boolean isWifi5G(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // No Wi-Fi manager or no connection info means the result is not 5 GHz.
        if (info == null) {
            return false;
        }
        int freq = info.getFrequency();
        // Frequency is in MHz; for example, 5180 lies inside (4900, 5900) and gives true, while
        // 2437 gives false.
        return freq > 4900 && freq < 5900;
    }
}
