/*
 * Binds the seven view fields of NetConfigWifiChooseActivity to views found by id in the given
 * source, and routes clicks on four of them to the activity's single onViewClicked handler, which
 * tells them apart by view id. bind must run once the layout exists, and unbind clears the same
 * seven fields afterwards.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class NetConfigWifiChooseActivity$$ViewBinder<T extends NetConfigWifiChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: findRequiredView fails with the description string when the id is
    // absent, so a layout that drops one of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.iv_left_up, "field 'mIvLeftUp' and method 'onViewClicked'");
    target.mIvLeftUp = finder.castView(view, R.id.iv_left_up, "field 'mIvLeftUp'");
    // The debouncing listener drops clicks that arrive in quick succession before the previous one
    // has been processed, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wifi_ssid, "field 'mTvWifiSsid' and method 'onViewClicked'");
    target.mTvWifiSsid = finder.castView(view, R.id.tv_wifi_ssid, "field 'mTvWifiSsid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The password field, the 5G warning text and the tip text are bound without click listeners.
    view = finder.findRequiredView(source, R.id.et_wifi_psd, "field 'mEtWifiPsd'");
    target.mEtWifiPsd = finder.castView(view, R.id.et_wifi_psd, "field 'mEtWifiPsd'");
    view = finder.findRequiredView(source, R.id.iv_show_psd, "field 'mIvShowPsd' and method 'onViewClicked'");
    target.mIvShowPsd = finder.castView(view, R.id.iv_show_psd, "field 'mIvShowPsd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_5g_warming, "field 'mTv5gWarming'");
    target.mTv5gWarming = finder.castView(view, R.id.tv_5g_warming, "field 'mTv5gWarming'");
    view = finder.findRequiredView(source, R.id.tv_config_tip, "field 'tv_config_tip'");
    target.tv_config_tip = finder.castView(view, R.id.tv_config_tip, "field 'tv_config_tip'");
  }

  /**
   * Only the field references are cleared; the listeners set in bind stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mIvLeftUp = null;
    target.mTvNext = null;
    target.mTvWifiSsid = null;
    target.mEtWifiPsd = null;
    target.mIvShowPsd = null;
    target.mTv5gWarming = null;
    target.tv_config_tip = null;
  }
}
