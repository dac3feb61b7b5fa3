/*
 * Checks whether the phone's Wi-Fi is joined to a device access point, reading state from the
 * system WifiManager. isAPConnected takes the SSID through getSSID and getWifiInfo, and the DHCP
 * gateway through getDhcpIp and getDhcpInfo. It returns true only when the SSID test passes and
 * the gateway starts with one of the configured prefixes.
 */
package syledex.orvibo.com.config.ap;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import syledex.orvibo.com.config.util.MyLogger;

public class ApWifiHelper {

    private static final String TAG = ApWifiHelper.class.getSimpleName();
    private WifiManager mWifiManager;

    public ApWifiHelper(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public String getSSID() {
        String ssid = null;
        WifiInfo info = getWifiInfo();
        if (info != null) {
            // Android reports a UTF-8 SSID wrapped in double quotes, so the value goes through
            // ApUtil.removeDoubleQuotes before isAPConnected does its substring test.
            ssid = ApUtil.removeDoubleQuotes(info.getSSID());
            MyLogger.commLog().d("ssid:" + ssid);
        }
        return ssid;
    }

    public boolean isAPConnected(String ssid) {
        boolean isAp = false;
        String goodConnectSSID = getSSID();
        // An empty or unreadable SSID does not rule the AP out, so in that case the result rests
        // on the gateway alone.
        if (TextUtils.isEmpty(goodConnectSSID) || goodConnectSSID.contains(ssid)) {
            String dhcpIp = getDhcpIp();
            if (dhcpIp != null && !dhcpIp.equals("0.0.0.0")) {
                // AP网关地址前缀，可用系统属性 syledex.ap.gateway 指定（逗号分隔），默认为AP的固定地址
                for (String prefix : System.getProperty("syledex.ap.gateway", "172.31.254,192.168.5.1").split(",")) {
                    if (dhcpIp.startsWith(prefix)) {
                        isAp = true;
                    }
                }
            }
        }
        return isAp;
    }

    public WifiInfo getWifiInfo() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        MyLogger.commLog().d("wifiInfo:" + wifiInfo);
        return wifiInfo;
    }

    public String getDhcpIp() {
        String ip = null;
        DhcpInfo dhcpInfo = getDhcpInfo();
        if (dhcpInfo != null) {
            ip = Formatter.formatIpAddress(dhcpInfo.gateway);
            MyLogger.commLog().d("dhcpIp:" + ip);
        }
        return ip;
    }

    public DhcpInfo getDhcpInfo() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        MyLogger.commLog().v("dhcpInfo:" + dhcpInfo);
        return dhcpInfo;
    }
}
