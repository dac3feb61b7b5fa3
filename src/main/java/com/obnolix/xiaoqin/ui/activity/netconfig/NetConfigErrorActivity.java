/*
 * Screen for a failed network setup, built on BaseActivity's layout and init hooks: it shows a
 * fixed error tip, uses no presenter, and closes when the top-left icon is tapped.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.view.View;
import android.widget.TextView;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;

/**
 * 配网失败页
 */
public class NetConfigErrorActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_config_error;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Finishing returns to whichever screen launched this one.
        findViewById(R.id.iv_left_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.tv_error_tip)).setText(R.string.net_config_error_tip);
    }
}
