/*
 * Shows a single login button that calls DuerSDK.login. On success the activity sets RESULT_OK and
 * closes. On failure it toasts the error message and stays open, so the user can press the button
 * again.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

/**
 * 百度（DuerOS）账号登录，成功后返回 RESULT_OK
 */
public class BaiduLoginActivity extends AppCompatActivity {
    private static final String TAG = "BaiduLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_login);
        findViewById(R.id.btn_baidu_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        DuerSDK.login(this, new IResponseCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "百度登录成功");
                // A caller using startActivityForResult sees RESULT_OK only here; leaving with
                // back keeps Android's default RESULT_CANCELED.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(long code, String msg) {
                LogUtils.d(TAG, "百度登录失败: " + msg);
                // The library's message is appended directly after the fail string resource.
                ToastUtils.shortToast(getString(R.string.baidu_login_fail) + msg);
            }
        });
    }
}
