/*
 * Page-open request from the web page: openUrl is the address and title the heading to show.
 */
package com.obnolix.xiaoqin.bean;

/**
 * H5 openWebView 数据
 */
public class LoginResponseBean {
    private String openUrl;
    private String title;

    public String getOpenUrl() {
        return openUrl;
    }

    public String getTitle() {
        return title;
    }
}
