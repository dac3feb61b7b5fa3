/*
 * Firmware update answer from the speaker: resultCode, the running version and a version
 * description, read-only and Java-serializable.
 */
package com.obnolix.xiaoqin.bean;

import java.io.Serializable;

/**
 * 音箱升级信息
 */
public class DeviceUpdateInfoBean implements Serializable {
    private int resultCode;
    private String currentVer;
    private String verDesc;

    public int getResultCode() {
        return resultCode;
    }

    public String getCurrentVer() {
        return currentVer;
    }

    public String getVerDesc() {
        return verDesc;
    }
}
