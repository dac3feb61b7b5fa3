/*
 * A plain web page screen that uses BaseWebActivity unchanged, doing nothing extra after page load
 * or during setup.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.webkit.WebView;

import com.obnolix.xiaoqin.base.BaseWebActivity;

/**
 * description:普通的H5 界面
 */
public class NormalWebViewActivity extends BaseWebActivity {

    @Override
    protected void onWebViewPageFinished(WebView view) {
    }

    @Override
    protected void initOtherData() {

    }

}
