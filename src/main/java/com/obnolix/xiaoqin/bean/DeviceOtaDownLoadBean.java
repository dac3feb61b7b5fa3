/*
 * Firmware download report from the speaker: downloadCode gives the state and progress the
 * percentage.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 音箱 OTA 下载状态，progress 0-100
 */
public class DeviceOtaDownLoadBean {
    private int downloadCode;
    private int progress;

    public int getDownloadCode() {
        return downloadCode;
    }

    public int getProgress() {
        return progress;
    }
}
