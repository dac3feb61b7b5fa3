/*
 * Second setup step: long-press background and tip under a back icon, reusing the first step's
 * Next label. Back reopens NetConfigFirstActivity and Next opens NetConfigThirdActivity. Both
 * finish this screen, so the steps replace each other instead of stacking.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseNetConfigActivity;

public class NetConfigSecondActivity extends BaseNetConfigActivity {

    @Override
    protected int setLeftUpImg() {
        return R.mipmap.net_config_back;
    }

    @Override
    protected int setNextText() {
        return R.string.net_config_first_next;
    }

    @Override
    protected int setTipText() {
        return R.string.net_config_second_tip;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected int setBgImg() {
        return R.mipmap.netconfig_long_press_bg;
    }

    @Override
    protected void onBackClick() {
        startActivity(NetConfigFirstActivity.class);
        finish();
    }

    @Override
    protected void onNextClick() {
        startActivity(NetConfigThirdActivity.class);
        finish();
    }
}
