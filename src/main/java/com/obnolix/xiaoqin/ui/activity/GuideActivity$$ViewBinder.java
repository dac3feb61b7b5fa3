/*
 * Binds the guide screen's pager and enter-app text to the activity's fields, sends taps on the
 * text through a debouncing listener to onViewClicked, and nulls both fields on unbind. Missing
 * ids fail in bind because every lookup is required.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guest_vp, "field 'mGuestVp'");
    target.mGuestVp = finder.castView(view, R.id.guest_vp, "field 'mGuestVp'");
    view = finder.findRequiredView(source, R.id.tv_enterApp, "field 'mTvEnterApp' and method 'onViewClicked'");
    target.mTvEnterApp = finder.castView(view, R.id.tv_enterApp, "field 'mTvEnterApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mGuestVp = null;
    target.mTvEnterApp = null;
  }
}
