/*
 * Hosts the SDK's unicast web view fragment for the current device, and sends the user to the
 * login screen instead when the SDK reports no login.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.support.v4.app.FragmentTransaction;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.WebType;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.base.BaseWaveItemToolbarActivity;

public class EntertainmentActivity extends BaseWaveItemToolbarActivity {

    WebViewFragment webViewFragment = null;

    @Override
    protected void initViewAfterToolBar() {
        if (!DuerSDK.isLogin()) {
            // Finishing removes this screen from the back stack, so returning from login does not
            // land on an empty page.
            startActivity(BaiduLoginActivity.class);
            finish();
        } else {
            setMusicSquareFragment();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entertainment;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }


    private void setMusicSquareFragment() {
        // Fills the entertainment frame with a web fragment built for the currently selected
        // device.
        DuerDevice duerDevice = DeviceManager.getInstance().getCurreDuerDevice();
        webViewFragment = DuerSDK.getDuerWebViewFragment(WebType.UNICAST, this, duerDevice);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.frame_entertainment, webViewFragment);
        // Unlike commit, this does not throw if the activity's state has already been saved; the
        // change may then be lost on restore.
        trans.commitAllowingStateLoss();
        trans.show(webViewFragment);
    }
}
