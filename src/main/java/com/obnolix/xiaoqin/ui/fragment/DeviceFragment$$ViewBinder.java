/*
 * Binds the views of the fragment's inflated layout into its fields by resource id and routes
 * clicks on the bind button and the buy link to one handler. bind must run after the layout
 * exists: each lookup is required, so a missing id fails at once with the quoted field name in the
 * error text. unbind clears the same seven fields so the fragment stops referencing views that
 * were torn down.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class DeviceFragment$$ViewBinder<T extends DeviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.vp, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp, "field 'mVp'");
    // mViewBg is declared as a plain View, so the found view is stored without a cast.
    target.mViewBg = view = finder.findRequiredView(source, R.id.view_bg, "field 'mViewBg'");
    // The description names both the field and the click method, so an error for a missing view
    // points at both uses.
    view = finder.findRequiredView(source, R.id.btn_bind_device, "field 'mBtnBindDevice' and method 'onViewClicked'");
    target.mBtnBindDevice = finder.castView(view, R.id.btn_bind_device, "field 'mBtnBindDevice'");
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_buy, "field 'mTvToBuy' and method 'onViewClicked'");
    target.mTvToBuy = finder.castView(view, R.id.tv_to_buy, "field 'mTvToBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_no_device, "field 'mLlNoDevice'");
    target.mLlNoDevice = finder.castView(view, R.id.ll_no_device, "field 'mLlNoDevice'");
  }

  /**
   * Only field references are cleared; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.mTabLayout = null;
    target.mToolbar = null;
    target.mVp = null;
    target.mViewBg = null;
    target.mBtnBindDevice = null;
    target.mTvToBuy = null;
    target.mLlNoDevice = null;
  }
}
