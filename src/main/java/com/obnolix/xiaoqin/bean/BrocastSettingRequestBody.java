/*
 * Update request: sn names the speaker, token and xiaoqinId the user, and pushStatus the new
 * switch value. An unset pushStatus stays 0, which the class comment reads as on.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 修改播报设置请求，pushStatus 0 开 1 关
 */
public class BrocastSettingRequestBody {
    private String sn;
    private String token;
    private String xiaoqinId;
    private int pushStatus;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setXiaoqinId(String xiaoqinId) {
        this.xiaoqinId = xiaoqinId;
    }

    public void setPushStatus(int pushStatus) {
        this.pushStatus = pushStatus;
    }
}
