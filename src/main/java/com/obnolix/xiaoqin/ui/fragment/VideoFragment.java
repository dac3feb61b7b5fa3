/*
 * Video tab that loads its fixed page and reloads it on the main thread whenever a
 * RefreshTokenEvent arrives with needRefresh set.
 */
package com.obnolix.xiaoqin.ui.fragment;

import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.utils.LogUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频界面
 */
public class VideoFragment extends BaseNormalWebViewFragment {

    private static final String TAG = "VideoFragment";

    @Override
    protected String setWebUrl() {
        return "http://m.app-portal.example/mobile/app/index.jsp#/videolist";
    }

    @Override
    protected void initOtherData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTokenEvent event) {
        if (event.needRefresh) {
            LogUtils.d(TAG, "onMessageEvent: 刷新T站界面");
            // The event can arrive before the web view exists. In that case the reload is skipped.
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    }
}
