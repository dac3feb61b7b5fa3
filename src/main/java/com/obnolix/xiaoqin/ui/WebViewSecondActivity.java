/*
 * Web page screen that uses BaseWebActivity as it is, with no extra setup and no page-finished
 * handling.
 */
package com.obnolix.xiaoqin.ui;

import android.webkit.WebView;

import com.obnolix.xiaoqin.base.BaseWebActivity;

public class WebViewSecondActivity extends BaseWebActivity {
    @Override
    protected void initOtherData() {

    }

    @Override
    protected void onWebViewPageFinished(WebView webview) {

    }


}
