/*
 * Serializable pair of the speaker id and client id. Its fields form the stored serialized data,
 * so changing them affects copies already saved.
 */
package com.obnolix.xiaoqin.bean;

import java.io.Serializable;

/**
 * 当前音箱（SaveObjectUtils 序列化保存）
 */
public class DeviceEntity implements Serializable {
    private String id;
    private String clientId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
