/*
 * Speaker message envelope: dataType tells how to parse data, which holds a JSON string.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 音箱第三方消息，data 为 JSON 字符串
 */
public class DeviceMsgBean {
    private String dataType;
    private String data;

    public String getDataType() {
        return dataType;
    }

    public String getData() {
        return data;
    }
}
