/*
 * Holds the one speaker the rest of the app talks to, as a process-wide singleton. The
 * synchronized getInstance creates it on first use, and setCurrentDevice replaces or clears that
 * shared reference.
 */
package com.obnolix.xiaoqin.app;

import com.baidu.duer.smartmate.out.DuerDevice;

/**
 * 当前连接并鉴权成功的音箱
 */
public class DeviceManager {
    private static DeviceManager instance;
    private DuerDevice currentDevice;

    private DeviceManager() {
    }

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /**
     * 可能为 null（还没有连接设备）
     */
    public DuerDevice getCurreDuerDevice() {
        return currentDevice;
    }

    /**
     * null 表示清除当前设备
     */
    public void setCurrentDevice(DuerDevice duerDevice) {
        currentDevice = duerDevice;
    }
}
