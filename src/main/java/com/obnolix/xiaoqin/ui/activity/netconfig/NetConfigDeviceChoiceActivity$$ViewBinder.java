/*
 * Wires NetConfigDeviceChoiceActivity's views. bind finds the back icon, the device RecyclerView
 * and the Next text by id in the source and stores them in the target's fields. It gives the back
 * icon and Next each a debounced click listener. unbind nulls all three fields.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class NetConfigDeviceChoiceActivity$$ViewBinder<T extends NetConfigDeviceChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left_up, "field 'mIvLeftUp' and method 'onViewClicked'");
    target.mIvLeftUp = finder.castView(view, R.id.iv_left_up, "field 'mIvLeftUp'");
    // Both clickable views call the same onViewClicked(View), which switches on the view id, so
    // the clicked view p0 must be passed through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_device_list, "field 'mRvDeviceList'");
    target.mRvDeviceList = finder.castView(view, R.id.rv_device_list, "field 'mRvDeviceList'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'onViewClicked'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mIvLeftUp = null;
    target.mRvDeviceList = null;
    target.mTvNext = null;
  }
}
