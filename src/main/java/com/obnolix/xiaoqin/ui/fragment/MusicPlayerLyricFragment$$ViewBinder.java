/*
 * Binds MusicPlayerLyricFragment's lyric view from its inflated layout and nulls the field on
 * unbind.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.ui.widget.lrc.LrcView;

public class MusicPlayerLyricFragment$$ViewBinder<T extends MusicPlayerLyricFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails with this description if the layout has no lrcview id.
    view = finder.findRequiredView(source, R.id.lrcview, "field 'mLrcView'");
    target.mLrcView = finder.castView(view, R.id.lrcview, "field 'mLrcView'");
  }

  @Override public void unbind(T target) {
    target.mLrcView = null;
  }
}
