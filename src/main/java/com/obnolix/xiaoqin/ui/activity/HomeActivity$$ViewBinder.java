/*
 * Binds the viewPager and tab views of a HomeActivity's layout into its mViewPager and mTab
 * fields, casting each to the field's type, and nulls both fields on unbind. Each lookup is
 * required, so a layout missing either id fails the bind.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.ui.widget.NoTouchViewPager;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTab = null;
  }
}
