/*
 * Shows the DuerSDK chat-flow web fragment for the current device inside the activity's frame. If
 * the SDK reports no login, the screen opens BaiduLoginActivity and finishes without adding the
 * fragment. Both steps happen during view setup.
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

public class ConversationActivity extends BaseToolbarActivity {

    /**
     * Stays null when the login redirect is taken.
     */
    WebViewFragment webViewFragment = null;
    @Override
    protected void initViewAfterToolBar() {
        // The login check runs at view setup, so a logged-out user never sees an empty chat
        // screen.
        if(!DuerSDK.isLogin()){
            startActivity(BaiduLoginActivity.class);
            finish();
        }else{
            setCharFlowFragment();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {



    }

    /**
     * 开启
     */
    private void setCharFlowFragment() {
        // The fragment is built for the device that DeviceManager currently holds.
        DuerDevice curreDuerDevice = DeviceManager.getInstance().getCurreDuerDevice();
        webViewFragment = DuerSDK.getDuerWebViewFragment(WebType.CHAT_FLOW, this, curreDuerDevice);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.frame_entertainment, webViewFragment);
        // commitAllowingStateLoss lets the commit run even after the activity's state has been
        // saved. In that case the change can be lost when the state is restored.
        trans.commitAllowingStateLoss();
        trans.show(webViewFragment);
    }
}
