/*
 * Binds a BaseWebFragment's layout views into its fields. bind looks up each required view by id,
 * casts it into the matching field, and sends clicks on the error image to onViewClicked through a
 * debouncing listener. unbind nulls the same five fields, so the fragment keeps no views once it
 * is torn down.
 */
package com.obnolix.xiaoqin.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obnolix.xiaoqin.R;

public class BaseWebFragment$$ViewBinder<T extends BaseWebFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.tv_webview_title, "field 'mTvWebviewTitle'");
        target.mTvWebviewTitle = finder.castView(view, R.id.tv_webview_title, "field 'mTvWebviewTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        // This one looked-up view fills a field and also gets the click listener, so the error
        // message names both.
        view = finder.findRequiredView(source, R.id.iv_error_page, "field 'mIvErrorPage' and method 'onViewClicked'");
        target.mIvErrorPage = finder.castView(view, R.id.iv_error_page, "field 'mIvErrorPage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_pb, "field 'mIvPb'");
        target.mIvPb = finder.castView(view, R.id.iv_pb, "field 'mIvPb'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mTvWebviewTitle = null;
        target.mToolbar = null;
        target.mIvErrorPage = null;
        target.mIvPb = null;
    }
}
