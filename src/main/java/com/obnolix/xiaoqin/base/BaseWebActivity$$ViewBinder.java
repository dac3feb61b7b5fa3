/*
 * Connects an activity's layout to its fields. bind looks up four views by id, casts each into the
 * matching field of BaseWebActivity, and routes clicks on the error image to onViewClicked. unbind
 * clears those fields again.
 */
package com.obnolix.xiaoqin.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class BaseWebActivity$$ViewBinder<T extends com.obnolix.xiaoqin.base.BaseWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that message.
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.iv_error_page, "field 'mIvErrorPage' and method 'onViewClicked'");
    target.mIvErrorPage = finder.castView(view, R.id.iv_error_page, "field 'mIvErrorPage'");
    // DebouncingOnClickListener drops a repeated click that arrives straight after the first, so
    // one tap triggers a single reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_webview_title, "field 'mTvWebviewTitle'");
    target.mTvWebviewTitle = finder.castView(view, R.id.tv_webview_title, "field 'mTvWebviewTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Nulling the fields drops the view references so the destroyed activity's views are not held.
   */
  @Override public void unbind(T target) {
    target.mWebView = null;
    target.mIvErrorPage = null;
    target.mTvWebviewTitle = null;
    target.mToolbar = null;
  }
}
