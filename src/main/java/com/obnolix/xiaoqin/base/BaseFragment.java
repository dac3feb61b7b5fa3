/*
 * Fragment counterpart of BaseActivity. onCreateView inflates and binds the layout and creates
 * presenter and model through BaseActivity.newTypeArgument, with BaseFragment as the base. It
 * points the presenter at the host activity, then runs initPresenter, initView and initData. Views
 * are unbound in onDestroyView, but the presenter is notified only in onDestroy.
 */
package com.obnolix.xiaoqin.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：P 为 Presenter，M 为 Model，由子类的泛型参数反射创建（原始类型子类为 null）
 */
public abstract class BaseFragment<P extends BasePresenter<?, ?>, M> extends Fragment {

    public P mPresenter;
    public M mModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        // The null check keeps one presenter across view recreation, for example when the fragment
        // instance survives on the back stack and onCreateView runs again. The model is only
        // rebuilt together with a new presenter.
        if (mPresenter == null) {
            mPresenter = BaseActivity.newTypeArgument(getClass(), BaseFragment.class, 0);
            mModel = BaseActivity.newTypeArgument(getClass(), BaseFragment.class, 1);
        }
        if (mPresenter != null) {
            // Reassigned on every view creation, so the presenter's context follows the activity
            // the fragment is currently attached to.
            mPresenter.mContext = getActivity();
        }
        initPresenter();
        initView();
        initData();
        return view;
    }

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * 通过 Fragment 自身启动，结果回到本 Fragment 的 onActivityResult
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }

    /**
     * 打开网页，finishHost 为 true 时关闭宿主页面
     */
    public void startWebViewActivity(Class<BaseWebActivity> cls, String url, String title, boolean finishHost) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        if (finishHost) {
            getActivity().finish();
        }
    }
}
