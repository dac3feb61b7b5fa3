/*
 * Binds MusicPlayerHomeFragment's cover container and cover image from its inflated layout into
 * the fragment's fields, and nulls both fields on unbind.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnolix.xiaoqin.R;

public class MusicPlayerHomeFragment$$ViewBinder<T extends MusicPlayerHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks this id, so
    // binding needs both ids present.
    view = finder.findRequiredView(source, R.id.audio_player_rl_cover, "field 'audio_player_rl_cover'");
    target.audio_player_rl_cover = finder.castView(view, R.id.audio_player_rl_cover, "field 'audio_player_rl_cover'");
    view = finder.findRequiredView(source, R.id.audio_player_iv_cover, "field 'audio_player_iv_cover'");
    target.audio_player_iv_cover = finder.castView(view, R.id.audio_player_iv_cover, "field 'audio_player_iv_cover'");
  }

  /**
   * Clearing the fields drops the fragment's references to views that are no longer used.
   */
  @Override public void unbind(T target) {
    target.audio_player_rl_cover = null;
    target.audio_player_iv_cover = null;
  }
}
