package com.obnolix.xiaoqin.base;

import android.content.Context;

/**
 * 各 Contract.Presenter 的基类：mContext 由 BaseActivity/BaseFragment 设为宿主，setVM 绑定 View 后 onStart()，宿主销毁时 onDestroy()
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public V mView;

    /**
     * 绑定 View，然后 onStart()
     */
    public void setVM(V view, M model) {
        this.mView = view;
        onStart();
    }

    public void onStart() {
    }

    public void onDestroy() {
    }
}
