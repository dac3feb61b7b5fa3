/*
 * Shared screen for the network-setup guide steps. It uses one fixed layout, looks up its views in
 * initView and wires the three click targets, then fills images and texts in initData from the
 * subclass's abstract resource getters. Back navigation, from the top-left icon or the system back
 * key, funnels through backClick. A subclass can therefore override one method to change both.
 */
package com.obnolix.xiaoqin.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolix.xiaoqin.R;

/**
 * 配网引导页基类：子类只提供图片、文字和点击处理
 * 左上角按钮和系统返回键都走 backClick()，默认交给 onBackClick()
 */
public abstract class BaseNetConfigActivity extends BaseActivity {

    private ImageView mIvLeftUp;
    private ImageView mIvBg;
    private ImageView mIvLampAnimBg;
    private ImageView mIvLampAnim;
    private TextView mTvTip;
    private TextView mTvNext;
    private TextView mTvNoBindNow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_config_base;
    }

    @Override
    public void initView() {
        // These lookups depend on BaseActivity calling initView before initData, which
        // dereferences every one of these views.
        mIvLeftUp = (ImageView) findViewById(R.id.iv_left_up);
        mIvBg = (ImageView) findViewById(R.id.iv_bg);
        mIvLampAnimBg = (ImageView) findViewById(R.id.iv_lamp_anim_bg);
        mIvLampAnim = (ImageView) findViewById(R.id.iv_lamp_anim);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvNoBindNow = (TextView) findViewById(R.id.tv_no_bind_now);

        mIvLeftUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        //暂不绑定：离开配网流程
        mTvNoBindNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish() directly, bypassing backClick and onBackClick.
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mIvLeftUp.setImageResource(setLeftUpImg());
        // mipmap 或颜色资源都可以
        mIvBg.setImageResource(setBgImg());
        mTvTip.setText(setTipText());
        mTvNext.setText(setNextText());
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        mTvNoBindNow.setVisibility(needShowNoBindNow() ? View.VISIBLE : View.GONE);
        showLampAnim(mIvLampAnimBg, mIvLampAnim);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only if onBackClick itself
        // finishes it.
        backClick();
    }

    protected abstract int setLeftUpImg();

    protected abstract int setNextText();

    protected abstract int setTipText();

    protected abstract int setBgImg();

    protected abstract void onBackClick();

    protected abstract void onNextClick();

    protected boolean needShowNoBindNow() {
        return false;
    }

    /**
     * 返回（左上角按钮、系统返回键），默认回到上一步
     */
    protected void backClick() {
        onBackClick();
    }

    /**
     * 灯效动画，默认不显示
     */
    protected void showLampAnim(ImageView ivLampAnimBg, ImageView ivLampAnim) {
    }
}
