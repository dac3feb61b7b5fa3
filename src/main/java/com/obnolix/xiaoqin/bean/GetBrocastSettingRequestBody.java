/*
 * Query body for the broadcast setting. The constructor order is sn, token, xiaoqinId, which
 * differs from the other request bodies.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 查询播报设置请求
 */
public class GetBrocastSettingRequestBody {
    private String sn;
    private String token;
    private String xiaoqinId;

    public GetBrocastSettingRequestBody(String sn, String token, String xiaoqinId) {
        this.sn = sn;
        this.token = token;
        this.xiaoqinId = xiaoqinId;
    }
}
