/*
 * Read-only snapshot of the speaker's Bluetooth state and the Wi-Fi network it is on.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 音箱无线状态，btStatus 2 为已连接
 */
public class DeviceWirelessStatusBean {
    private int btStatus;
    private String wifiSsid;

    public int getBtStatus() {
        return btStatus;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }
}
