/*
 * Connects the views of the fragment's layout to its fields and sends their clicks to one handler.
 * bind looks up each of ten ids in source through finder, casts the view to the field's type and
 * stores it on target. For nine of those views it also attaches a click listener that calls
 * target.onViewClicked with the clicked view. The banner gets a field only. unbind clears the same
 * ten fields, so bind must run before the fields are read and unbind after the views are
 * discarded.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnolix.xiaoqin.R;

/**
 * T is bounded to the fragment so the binder can assign its package-visible fields directly. The
 * fields and the listeners are written here, not through reflection.
 */
public class XiaoQinFragment$$ViewBinder<T extends com.obnolix.xiaoqin.ui.fragment.XiaoQinFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails when the id is absent from source, and the quoted text names the
    // field that needed it. The layout must therefore contain every id used below.
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    // castView converts the found View to the declared type of mBanner, which is Banner.
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    // The found view is kept in view so the listener set a few lines below goes on the same
    // instance that was stored in the field.
    view = finder.findRequiredView(source, R.id.tv_entertainment, "field 'mTvEntertainment' and method 'onViewClicked'");
    target.mTvEntertainment = finder.castView(view, R.id.tv_entertainment, "field 'mTvEntertainment'");
    // The debouncing listener ignores a further click that arrives before the first one has been
    // handled, so a quick double tap opens one screen rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every listener calls the same method, which tells the entries apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_skill_center, "field 'mTvSkillCenter' and method 'onViewClicked'");
    target.mTvSkillCenter = finder.castView(view, R.id.tv_skill_center, "field 'mTvSkillCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_conversation, "field 'mTvConversation' and method 'onViewClicked'");
    target.mTvConversation = finder.castView(view, R.id.tv_conversation, "field 'mTvConversation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smart_home, "field 'mSmartHome' and method 'onViewClicked'");
    target.mSmartHome = finder.castView(view, R.id.smart_home, "field 'mSmartHome'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The five rows from here on are SimpleLeftRightView instances, and they are bound and wired
    // the same way as the text views above.
    view = finder.findRequiredView(source, R.id.slrv_connected, "field 'mSlrvConnected' and method 'onViewClicked'");
    target.mSlrvConnected = finder.castView(view, R.id.slrv_connected, "field 'mSlrvConnected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slrv_device_manage, "field 'mSlrvDeviceManage' and method 'onViewClicked'");
    target.mSlrvDeviceManage = finder.castView(view, R.id.slrv_device_manage, "field 'mSlrvDeviceManage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slrv_cryptolalia, "field 'mSlrvCryptolalia' and method 'onViewClicked'");
    target.mSlrvCryptolalia = finder.castView(view, R.id.slrv_cryptolalia, "field 'mSlrvCryptolalia'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slrv_broadcast_settings, "field 'mSlrvBroadcastSettings' and method 'onViewClicked'");
    target.mSlrvBroadcastSettings = finder.castView(view, R.id.slrv_broadcast_settings, "field 'mSlrvBroadcastSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.slrv_user_help, "field 'mSlrvUserHelp' and method 'onViewClicked'");
    target.mSlrvUserHelp = finder.castView(view, R.id.slrv_user_help, "field 'mSlrvUserHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared here, and the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mBanner = null;
    target.mTvEntertainment = null;
    target.mTvSkillCenter = null;
    target.mTvConversation = null;
    target.mSmartHome = null;
    target.mSlrvConnected = null;
    target.mSlrvDeviceManage = null;
    target.mSlrvCryptolalia = null;
    target.mSlrvBroadcastSettings = null;
    target.mSlrvUserHelp = null;
  }
}
