// Stand-in for the DuerOS speaker SDK (DeviceInfoPayLoad), not the vendor's code.
package com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo;

/** 音箱上报的设备信息 */
public class DeviceInfoPayLoad {
    private final String deviceId;
    private final String clientId;
    private final String name;
    private final String wifiSsid;

    public DeviceInfoPayLoad(String deviceId, String clientId, String name, String wifiSsid) {
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.name = name;
        this.wifiSsid = wifiSsid;
    }

    @Override
    public String toString() {
        return "DeviceInfoPayLoad{deviceId=" + deviceId + ", clientId=" + clientId + ", name=" + name + ", wifiSsid=" + wifiSsid + "}";
    }
}
