/*
 * Shows the DuerSDK XIAODU_WHISPER web page for the current device, or redirects to
 * BaiduLoginActivity when no account is signed in. The check runs after toolbar setup. Without a
 * login, the login screen opens and this activity finishes, so the fragment is never built. With
 * one, the SDK makes a WebViewFragment for the device that DeviceManager holds, and that fragment
 * replaces whatever is in the whisper frame.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.WebType;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.base.BaseToolbarActivity;

/**
 * 小度妙招
 */
public class WhisperActivity extends BaseToolbarActivity {
    /**
     * DuerSDK提供的view，是依赖于Fragment。
     */
    WebViewFragment webViewFragment = null;

    /**
     * 主要是检查是否登录。
     */
    @Override
    protected void initViewAfterToolBar() {
        if (!DuerSDK.isLogin()) {
            startActivity(BaiduLoginActivity.class);
            finish();
        } else {
            setWhisperFragment();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_whisper;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    /**
     * 使用是Fragment来显示小度官方SDK的小度妙招界面。需要传入当前的设备。
     */
    private void setWhisperFragment() {
        // The fragment is tied to the device current at this moment; nothing here rebuilds it if
        // the current device changes later.
        DuerDevice duerDevice = DeviceManager.getInstance().getCurreDuerDevice();

        //通过DuerSDK获得WebViewFragment
        webViewFragment = DuerSDK.getDuerWebViewFragment(WebType.XIAODU_WHISPER, this, duerDevice);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.frame_whisper, webViewFragment);
        trans.commitAllowingStateLoss();
        trans.show(webViewFragment);
    }
}
