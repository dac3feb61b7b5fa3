// Stand-in for the DuerOS speaker SDK (DeviceBean), not the vendor's code.
package com.baidu.duer.smartmate.out.bean;

/** 账号下绑定的一台音箱 */
public class DeviceBean {
    private String cuid;
    private String deviceId;
    private String clientId;
    private String name;

    public DeviceBean(String cuid, String deviceId, String clientId, String name) {
        this.cuid = cuid;
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.name = name;
    }

    public String getCuid() { return cuid; }

    public String getDeviceId() { return deviceId; }

    public String getClientId() { return clientId; }

    public String getName() { return name; }
}
