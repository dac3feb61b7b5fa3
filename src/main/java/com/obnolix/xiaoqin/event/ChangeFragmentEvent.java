/*
 * EventBus message telling the home screen which tab index to show.
 */
package com.obnolix.xiaoqin.event;

/**
 * EventBus 事件：切换首页 Tab
 */
public class ChangeFragmentEvent {
    public int fragmentIndex;

    public ChangeFragmentEvent(int fragmentIndex) {
        this.fragmentIndex = fragmentIndex;
    }
}
