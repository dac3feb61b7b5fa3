/*
 * EventBus message whose needRefresh flag says whether the token should be refreshed.
 */
package com.obnolix.xiaoqin.event;

/**
 * EventBus 事件：刷新 token
 */
public class RefreshTokenEvent {
    public boolean needRefresh;

    public RefreshTokenEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
