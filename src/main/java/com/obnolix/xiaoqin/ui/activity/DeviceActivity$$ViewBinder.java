/*
 * Copies the four views that DeviceActivity marks with @Bind out of its inflated layout into the
 * activity's fields, and clears them on unbind. Each lookup passes the field name for the error
 * raised when an id is missing.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;

public class DeviceActivity$$ViewBinder<T extends DeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // mViewBg is a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
    target.mViewBg = view;
  }

  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mVp = null;
    target.mToolbar = null;
    target.mViewBg = null;
  }
}
