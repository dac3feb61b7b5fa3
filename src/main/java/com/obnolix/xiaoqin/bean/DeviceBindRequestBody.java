/*
 * Binding request pairing the user's xiaoqinId and token with the speaker sn; the fields are set
 * only in the constructor.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 绑定音箱请求
 */
public class DeviceBindRequestBody {
    private String xiaoqinId;
    private String sn;
    private String token;

    public DeviceBindRequestBody(String xiaoqinId, String sn, String token) {
        this.xiaoqinId = xiaoqinId;
        this.sn = sn;
        this.token = token;
    }
}
