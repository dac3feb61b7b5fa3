/*
 * Third setup step, on a plain colour background with its own tip and Next label. showLampAnim
 * shows both lamp views and pulses the foreground lamp's alpha without end. It keeps the animator
 * so onDestroy can cancel it. Back returns to NetConfigSecondActivity and Next goes on to
 * NetConfigWifiChooseActivity, each finishing this screen.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseNetConfigActivity;

public class NetConfigThirdActivity extends BaseNetConfigActivity {

    private ObjectAnimator mLampAnimator;

    @Override
    protected int setLeftUpImg() {
        return R.mipmap.net_config_back;
    }

    @Override
    protected int setNextText() {
        return R.string.net_config_third_next;
    }

    @Override
    protected int setTipText() {
        return R.string.net_config_third_tip;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int setBgImg() {
        return R.color.color_net_config_bg;
    }

    @Override
    protected void showLampAnim(ImageView ivLampAnimBg, ImageView ivLampAnim) {
        ivLampAnimBg.setVisibility(View.VISIBLE);
        ivLampAnim.setVisibility(View.VISIBLE);
        // 0→1→0 over 3000 ms is one pulse: about 1500 ms fading in and 1500 ms out. It ends at 0,
        // so the repeat starts again without a jump. It runs until the screen is destroyed.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivLampAnim, "alpha", 0f, 1f, 0f);
        alpha.setDuration(3000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.start();
        // Kept because an INFINITE animator never ends on its own. Without cancel in onDestroy it
        // would keep running and holding the view after the screen closes.
        mLampAnimator = alpha;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLampAnimator.cancel();
    }

    @Override
    protected void onBackClick() {
        startActivity(NetConfigSecondActivity.class);
        finish();
    }

    @Override
    protected void onNextClick() {
        // Leads to Wi-Fi selection, whose chosen credentials are what the device choice and
        // connecting screens later carry.
        startActivity(NetConfigWifiChooseActivity.class);
        finish();
    }
}
