/*
 * First step of guided setup. It gives BaseNetConfigActivity the close icon, tip, Next label and
 * supply background, and asks for the "not bind now" option. Next opens NetConfigSecondActivity
 * and finishes this one.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseNetConfigActivity;

public class NetConfigFirstActivity extends BaseNetConfigActivity {
    @Override
    protected int setLeftUpImg() {
        return R.mipmap.net_config_close;
    }

    @Override
    protected int setNextText() {
        return R.string.net_config_first_next;
    }

    @Override
    protected int setTipText() {
        return R.string.net_config_first_tip;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected boolean needShowNoBindNow() {
        return true;
    }

    @Override
    protected int setBgImg() {
        return R.mipmap.net_config_supply_bg;
    }

    /**
     * Closing the first step just finishes it. onBackClick below is left empty.
     */
    @Override
    protected void backClick() {
        finish();
    }

    @Override
    protected void onBackClick() {

    }


    @Override
    protected void onNextClick() {
        startActivity(NetConfigSecondActivity.class);
        finish();
    }

}
