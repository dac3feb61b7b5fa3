package com.obnolix.xiaoqin.bean;

/**
 * 小芩账号 id（与 UserInfoBean 同一 JSON）
 */
public class XiaoQinInfoBean {
    private String xiaoqinId;

    public String getXiaoqinId() {
        return xiaoqinId;
    }
}
