/*
 * Help screen that shows a three-page image banner. When the base class calls
 * initViewAfterToolBar, initBanner builds the image list, then configures and starts the banner.
 */
package com.obnolix.xiaoqin.ui.activity;

import butterknife.Bind;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseToolbarActivity;
import com.obnolix.xiaoqin.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends BaseToolbarActivity {

    private List<Integer> mImageList;

    @Bind(R.id.banner)
    Banner mBanner;


    @Override
    protected void initViewAfterToolBar() {
        initBanner();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
    }


    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // Must run first, because setImages below reads mImageList, which stays null until
        // initImage fills it.
        initImage();
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(mImageList);
        mBanner.setBannerAnimation(Transformer.DepthPage);
        // Auto-play is off, so the three help pages change only through user action.
        mBanner.isAutoPlay(false);
        mBanner.setIndicatorGravity(BannerConfig.CENTER);
        mBanner.start();
    }

    private void initImage() {
        mImageList = new ArrayList<>();
        mImageList.add(R.mipmap.help_1);
        mImageList.add(R.mipmap.help_2);
        mImageList.add(R.mipmap.help_3);
    }
}
