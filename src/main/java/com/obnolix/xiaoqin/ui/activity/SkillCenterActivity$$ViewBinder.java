/*
 * Binds the four view fields of a SkillCenterActivity from its layout through the Butter Knife
 * finder, and clears them again on unbind. bind looks up each required view by id and casts it to
 * the field's type. The error-page image also gets a debounced click listener that forwards to the
 * activity's onViewClicked. unbind only nulls the fields, so the listener stays attached to the
 * view.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class SkillCenterActivity$$ViewBinder<T extends SkillCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_webview_title, "field 'mTvWebviewTitle'");
    target.mTvWebviewTitle = finder.castView(view, R.id.tv_webview_title, "field 'mTvWebviewTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    // The description names both the field and the click method, so a missing view is reported for
    // both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.iv_error_page, "field 'mIvErrorPage' and method 'onViewClicked'");
    target.mIvErrorPage = finder.castView(view, R.id.iv_error_page, "field 'mIvErrorPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvWebviewTitle = null;
    target.mToolbar = null;
    target.mWebView = null;
    target.mIvErrorPage = null;
  }
}
