/*
 * Web page screen opened from push messages. It reparses each intent delivered to a running
 * instance, and back always leads to HomeActivity.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.content.Intent;

import com.obnolix.xiaoqin.base.BaseWebActivity;

/**
 * 用于推送消息跳转活动后的广播界面
 */

public class BrocastWebViewActivity extends BaseWebActivity {

    @Override
    protected void initOtherData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, an instance that is already open would keep showing its first page when a
        // new push intent arrives.
        parseIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back opens HomeActivity and closes this screen, instead of returning to whatever screen
        // was under it.
        startActivity(HomeActivity.class);
        finish();
    }
}
