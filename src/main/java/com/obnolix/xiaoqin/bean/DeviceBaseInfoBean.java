/*
 * Read-only speaker data: serial number, network name, Bluetooth state, firmware version and both
 * MAC addresses. It is Serializable, so it can be written whole through Java serialization.
 */
package com.obnolix.xiaoqin.bean;

import java.io.Serializable;

/**
 * 音箱基本信息
 */
public class DeviceBaseInfoBean implements Serializable {
    private String sn;
    private String ssid;
    private int btStatus;
    private String firewareVer;
    private String btMac;
    private String wifiMac;

    public String getSn() {
        return sn;
    }

    public String getSsid() {
        return ssid;
    }

    public int getBtStatus() {
        return btStatus;
    }

    public String getFirewareVer() {
        return firewareVer;
    }

    public String getBtMac() {
        return btMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }
}
