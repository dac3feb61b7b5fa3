/*
 * Base for screens. onCreate inflates the subclass layout and binds its views, builds presenter
 * and model from the subclass's generic arguments by reflection, and gives the presenter this
 * activity as context. It then calls initPresenter, initView and initData in that order. onDestroy
 * notifies the presenter before unbinding views.
 */
package com.obnolix.xiaoqin.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;

/**
 * Activity 基类：P 为 Presenter，M 为 Model，由子类的泛型参数反射创建（原始类型子类为 null）
 */
public abstract class BaseActivity<P extends BasePresenter<?, ?>, M> extends AppCompatActivity {

    public P mPresenter;
    public M mModel;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetStatusBarColor();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        mPresenter = newTypeArgument(getClass(), BaseActivity.class, 0);
        // Index 0 is P and index 1 is M, the order of BaseActivity's type parameters; both are set
        // before initPresenter runs.
        mModel = newTypeArgument(getClass(), BaseActivity.class, 1);
        if (mPresenter != null) {
            mPresenter.mContext = this;
        }
        initPresenter();
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    public abstract void initData();

    /**
     * 状态栏设置，在 setContentView 之前调用，默认不做处理
     */
    protected void SetStatusBarColor() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ButterKnife.unbind(this);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 打开网页，finishCurrent 为 true 时关闭当前页面
     */
    public void startWebViewActivity(Class<BaseWebActivity> cls, String url, String title, boolean finishCurrent) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        if (finishCurrent) {
            finish();
        }
    }

    /**
     * 按子类声明的泛型参数创建实例，找不到参数化的父类时返回 null
     */
    @SuppressWarnings("unchecked")
    static <T> T newTypeArgument(Class<?> cls, Class<?> base, int index) {
        // Walks up from the concrete class until a superclass is declared as base<...>. For Foo
        // extends Mid and Mid extends BaseActivity<XPresenter, XModel>, Foo's superclass Mid is
        // skipped as unparameterized, then Mid matches and index 0 yields XPresenter.
        for (Class<?> c = cls; c != null && c != base; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == base) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
                // A type variable or a parameterized argument such as List<String> is not a Class,
                // so nothing can be instantiated and null is returned.
                if (!(arg instanceof Class)) {
                    return null;
                }
                try {
                    // Needs an accessible no-argument constructor; any failure is rethrown
                    // unchecked, so onCreate fails instead of continuing with a null field.
                    return (T) ((Class<?>) arg).newInstance();
                } catch (Exception e) {
                    throw new RuntimeException("无法创建 " + arg, e);
                }
            }
        }
        return null;
    }
}
