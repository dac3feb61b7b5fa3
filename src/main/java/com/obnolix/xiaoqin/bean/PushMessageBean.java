/*
 * Push message parsed from JSON: type selects the action, and intent and title carry its data.
 */
package com.obnolix.xiaoqin.bean;

/**
 * 个推透传消息，type 1 打开播报页
 */
public class PushMessageBean {
    private String type;
    private String intent;
    private String title;

    public String getType() {
        return type;
    }

    public String getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }
}
