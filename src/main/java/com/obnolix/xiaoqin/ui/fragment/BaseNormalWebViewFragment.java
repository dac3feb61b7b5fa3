/*
 * Base for tab fragments that show one web page, with a loading indicator driven by the page's
 * load progress. The indicator is shown at most once per fragment instance and hidden once
 * progress reaches 95. The extra-view hook is left empty, so subclasses only supply the page
 * address and their own data setup.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import com.obnolix.xiaoqin.base.BaseWebFragment;

public abstract class BaseNormalWebViewFragment extends BaseWebFragment {

    //当前是否显示loading
    private boolean showProgress = true;
    //是否第一次进入
    private boolean firstShowProgress = true;


    @Override
    protected void initOtherView() {

    }
    /**
     * 获取当前web的加载进度
     */
    @Override
    protected void onCurrentProgressChanged(WebView view, int newProgress) {
        try {
            // Progress 0 is skipped. The indicator turns visible on the first report between 1 and
            // 94 and turns off at 95 or more. For example, reports of 10, 50 and 100 show it at 10
            // and hide it at 100.
            if (newProgress >= 1 && showProgress) {
                if (newProgress >= 95) {
                    if (mIvPb != null) {
                        mIvPb.setVisibility(View.GONE);
                    }
                    showProgress = false;

                } else {
                    if (firstShowProgress) {
                        firstShowProgress = false;
                        if (mIvPb != null) {
                            mIvPb.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception hides the indicator so it cannot stay on screen.
            if (mIvPb != null) {
                mIvPb.setVisibility(View.GONE);
            }
        }
    }

}
