/*
 * Binds the banner view of a layout source into a HelpActivity's mBanner field and nulls that
 * field on unbind; a missing view fails the bind, naming the field.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;
import com.youth.banner.Banner;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
  }

  @Override
  public void unbind(T target) {
    target.mBanner = null;
  }
}
