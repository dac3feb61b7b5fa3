/*
 * Share request from the web page: title, body text and the link to share, all read-only.
 */
package com.obnolix.xiaoqin.bean;

/**
 * H5 分享数据
 */
public class ShareBean {
    private String title;
    private String content;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
