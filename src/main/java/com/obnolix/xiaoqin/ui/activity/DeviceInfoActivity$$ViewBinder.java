/*
 * Binds the three SimpleLeftRightView rows of DeviceInfoActivity, for serial number, Wi-Fi MAC and
 * Bluetooth MAC, from the source view by id, and clears them on unbind. castView turns each found
 * View into its field's type, and the quoted field name labels any lookup error.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;

public class DeviceInfoActivity$$ViewBinder<T extends DeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slrv_device_sn, "field 'mSlrvDeviceSn'");
    target.mSlrvDeviceSn = finder.castView(view, R.id.slrv_device_sn, "field 'mSlrvDeviceSn'");
    view = finder.findRequiredView(source, R.id.slrv_wifi_mac, "field 'mSlrvWifiMac'");
    target.mSlrvWifiMac = finder.castView(view, R.id.slrv_wifi_mac, "field 'mSlrvWifiMac'");
    view = finder.findRequiredView(source, R.id.slrv_bt_mac, "field 'mSlrvBtMac'");
    target.mSlrvBtMac = finder.castView(view, R.id.slrv_bt_mac, "field 'mSlrvBtMac'");
  }

  @Override
  public void unbind(T target) {
    target.mSlrvDeviceSn = null;
    target.mSlrvWifiMac = null;
    target.mSlrvBtMac = null;
  }
}
