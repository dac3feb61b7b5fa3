/*
 * Makes back on the splash ad page open HomeActivity and finish this page.
 */
package com.obnolix.xiaoqin.ui.activity;

public class SplashWebViewActivity extends NormalWebViewActivity{

    @Override
    public void onBackPressed() {
            startActivity(HomeActivity.class);
            finish();
    }

}
