/*
 * Setters only; holds the token plus a data block whose kind is labelled by dataType.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 发给音箱的账号信息
 */
public class BindDeviceBean {
    private String token;
    private String dataInfo;
    private String dataType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setDataInfo(String dataInfo) {
        this.dataInfo = dataInfo;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
