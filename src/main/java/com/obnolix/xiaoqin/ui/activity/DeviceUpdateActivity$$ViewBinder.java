/*
 * Binds the device update screen's five views to the activity's fields by resource id, and routes
 * taps on the check-update button to the activity's onViewClicked. Every lookup uses
 * findRequiredView, so if the layout lacks any of these ids, bind fails instead of leaving a null
 * field.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class DeviceUpdateActivity$$ViewBinder<T extends DeviceUpdateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_device_version, "field 'mTvDeviceVersion'");
    target.mTvDeviceVersion = finder.castView(view, R.id.tv_device_version, "field 'mTvDeviceVersion'");
    view = finder.findRequiredView(source, R.id.slrv_update_content, "field 'mSlrvUpdateContent'");
    target.mSlrvUpdateContent = finder.castView(view, R.id.slrv_update_content, "field 'mSlrvUpdateContent'");
    view = finder.findRequiredView(source, R.id.pb_update, "field 'mPbUpdate'");
    target.mPbUpdate = finder.castView(view, R.id.pb_update, "field 'mPbUpdate'");
    view = finder.findRequiredView(source, R.id.btn_check_update, "field 'mCheckUpdate' and method 'onViewClicked'");
    target.mCheckUpdate = finder.castView(view, R.id.btn_check_update, "field 'mCheckUpdate'");
    // The debouncing listener filters out rapid repeat taps, so a double tap does not send the
    // upgrade request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_current_task, "field 'mTvCurrentTask'");
    target.mTvCurrentTask = finder.castView(view, R.id.tv_current_task, "field 'mTvCurrentTask'");
  }

  /**
   * Clears every field set in bind, so the activity no longer refers to views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvDeviceVersion = null;
    target.mSlrvUpdateContent = null;
    target.mPbUpdate = null;
    target.mCheckUpdate = null;
    target.mTvCurrentTask = null;
  }
}
