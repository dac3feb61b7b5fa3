/*
 * Login data from the web page: the user id and its token, read-only.
 */
package com.obnolix.xiaoqin.bean;

/**
 * H5 登录信息（XIAOQIN_INFO）
 */
public class UserInfoBean {
    private String xiaoqinId;
    private String token;

    public String getXiaoqinId() {
        return xiaoqinId;
    }

    public String getToken() {
        return token;
    }
}
