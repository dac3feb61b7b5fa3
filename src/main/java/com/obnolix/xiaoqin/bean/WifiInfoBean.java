/*
 * Plain mutable holder for the phone's current network as shown on the Wi-Fi choice page. It holds
 * the name, network type, a hint text, a 5 GHz flag and the entered password. Nothing is validated
 * here: until set, is5G is false and every other field is null.
 */
package com.obnolix.xiaoqin.bean;

import com.obnolix.xiaoqin.utils.NetworkUtils;

/**
 * 当前手机网络信息（配网 WiFi 选择页显示）
 */
public class WifiInfoBean {
    private String ssid;
    private NetworkUtils.NetworkType wifiType;
    private String attention;
    private boolean is5G;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public NetworkUtils.NetworkType getWifiType() {
        return wifiType;
    }

    public void setWifiType(NetworkUtils.NetworkType wifiType) {
        this.wifiType = wifiType;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public boolean is5G() {
        return is5G;
    }

    public void setIs5G(boolean is5G) {
        this.is5G = is5G;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
