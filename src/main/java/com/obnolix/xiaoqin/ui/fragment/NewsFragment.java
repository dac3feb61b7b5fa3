/*
 * News tab that loads its fixed page and reloads it on the main thread whenever a
 * RefreshTokenEvent arrives with needRefresh set.
 */
package com.obnolix.xiaoqin.ui.fragment;

import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新闻界面
 */
public class NewsFragment extends BaseNormalWebViewFragment {

    private static final String TAG = "NewsFragment";

    @Override
    protected String setWebUrl() {
        return "http://m.app-portal.example/mobile/app/index.jsp#/news";
    }

    @Override
    protected void initOtherData() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTokenEvent event) {
        if (event.needRefresh) {
            LogUtils.d(TAG, "onMessageEvent: 刷新新闻界面");
            // The event can arrive before the web view exists. In that case the reload is skipped.
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }

}
