/*
 * Implements initView for toolbar screens: installs R.id.toolbar as the action bar with an up
 * arrow, then calls initViewAfterToolBar. Tapping the up arrow (android.R.id.home) finishes the
 * activity, and other menu items get the default handling.
 */
package com.obnolix.xiaoqin.base;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.obnolix.xiaoqin.R;

/**
 * 带 Toolbar 的页面：布局中需有 R.id.toolbar，标题取清单中的 label，返回键关闭页面
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViewAfterToolBar();
    }

    protected abstract void initViewAfterToolBar();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
