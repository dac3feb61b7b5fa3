/*
 * Binds the views of DeviceManageActivity's layout to its fields and wires up click handling. bind
 * looks up eight views by id in the given source, casts each one to its field's type and stores it
 * on the target. The three clickable rows and the disconnect button send their clicks to the
 * target's onViewClicked. unbind clears the same eight fields, so it has to match bind whenever a
 * binding is added or removed.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;

public class DeviceManageActivity$$ViewBinder<T extends DeviceManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, so every id listed here must exist
   * in the inflated layout; the description string only feeds that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_wifi_ssid, "field 'mTvWifiSsid'");
    target.mTvWifiSsid = finder.castView(view, R.id.tv_wifi_ssid, "field 'mTvWifiSsid'");
    view = finder.findRequiredView(source, R.id.tv_connected_status, "field 'mTvConnectedStatus'");
    target.mTvConnectedStatus = finder.castView(view, R.id.tv_connected_status, "field 'mTvConnectedStatus'");
    view = finder.findRequiredView(source, R.id.tv_bt_status, "field 'mTvBtStatus'");
    target.mTvBtStatus = finder.castView(view, R.id.tv_bt_status, "field 'mTvBtStatus'");
    view = finder.findRequiredView(source, R.id.tv_bt, "field 'mTvBt'");
    target.mTvBt = finder.castView(view, R.id.tv_bt, "field 'mTvBt'");
    view = finder.findRequiredView(source, R.id.slrv_device_name, "field 'mSlrvDeviceName' and method 'onViewClicked'");
    target.mSlrvDeviceName = finder.castView(view, R.id.slrv_device_name, "field 'mSlrvDeviceName'");
    // All four listeners call one shared handler, which tells the views apart by view id; the
    // debouncing base class drops a repeated click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slrv_version_info, "field 'mSlrvVersionInfo' and method 'onViewClicked'");
    target.mSlrvVersionInfo = finder.castView(view, R.id.slrv_version_info, "field 'mSlrvVersionInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slrv_device_info, "field 'mSlrvDeviceInfo' and method 'onViewClicked'");
    target.mSlrvDeviceInfo = finder.castView(view, R.id.slrv_device_info, "field 'mSlrvDeviceInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_disconnect_device, "field 'mBtnDisconnectDevice' and method 'onViewClicked'");
    target.mBtnDisconnectDevice = finder.castView(view, R.id.btn_disconnect_device, "field 'mBtnDisconnectDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTvWifiSsid = null;
    target.mTvConnectedStatus = null;
    target.mTvBtStatus = null;
    target.mTvBt = null;
    target.mSlrvDeviceName = null;
    target.mSlrvVersionInfo = null;
    target.mSlrvDeviceInfo = null;
    target.mBtnDisconnectDevice = null;
  }
}
