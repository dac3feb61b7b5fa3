/*
 * ButterKnife binder for BroadcastSettingsActivity. bind finds the broadcast switch by id, casts
 * it and stores it in mSwitchBroadcastService. unbind sets that field back to null.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;

public class BroadcastSettingsActivity$$ViewBinder<T extends com.obnolix.xiaoqin.ui.activity.BroadcastSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that ButterKnife raises when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.switch_broadcast_service, "field 'mSwitchBroadcastService'");
    target.mSwitchBroadcastService = finder.castView(view, R.id.switch_broadcast_service, "field 'mSwitchBroadcastService'");
  }

  @Override public void unbind(T target) {
    target.mSwitchBroadcastService = null;
  }
}
