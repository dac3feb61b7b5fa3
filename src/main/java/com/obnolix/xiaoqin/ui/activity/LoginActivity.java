/*
 * Web screen that loads the hosted login page into mWebView when the base class asks for URL data.
 */
package com.obnolix.xiaoqin.ui.activity;

import com.obnolix.xiaoqin.base.BaseWebActivity;

public class LoginActivity extends BaseWebActivity {

    @Override
    protected void initOtherData() {

    }

    @Override
    protected void initUrlData() {
        // 加载h5登录页面
        mWebView.loadUrl("https://m.webapp.example/mobile/app/index.jsp#/login");
    }
}
