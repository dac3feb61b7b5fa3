/*
 * Wires NetConfigConnectActivity's views: bind looks up the back icon and the connecting image by
 * id in the source and stores them in the target's fields. It also sends back-icon clicks through
 * a debounced listener to onViewClicked. unbind nulls both fields so the target stops holding the
 * views.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

public class NetConfigConnectActivity$$ViewBinder<T extends NetConfigConnectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If no view has this id, the lookup fails and the description string names the field and
    // method that needed it.
    view = finder.findRequiredView(source, R.id.iv_left_up, "field 'mIvLeftUp' and method 'onViewClicked'");
    target.mIvLeftUp = finder.castView(view, R.id.iv_left_up, "field 'mIvLeftUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_connecting, "field 'mIvConnecting'");
    target.mIvConnecting = finder.castView(view, R.id.iv_connecting, "field 'mIvConnecting'");
  }

  @Override
  public void unbind(T target) {
    target.mIvLeftUp = null;
    target.mIvConnecting = null;
  }
}
