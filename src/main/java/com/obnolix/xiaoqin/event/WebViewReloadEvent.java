/*
 * EventBus message asking for the web page to reload when needReload is true.
 */
package com.obnolix.xiaoqin.event;

/**
 * EventBus 事件：重新加载网页
 */
public class WebViewReloadEvent {
    public boolean needReload;

    public WebViewReloadEvent(boolean needReload) {
        this.needReload = needReload;
    }
}
