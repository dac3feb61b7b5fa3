/*
 * Starts network configuration of the chosen speaker hotspot with the user's Wi-Fi credentials and
 * routes on the result. The first success opens GuideActivity and clears the IS_FIRST_NET_CONFIG
 * flag. Later successes open HomeActivity, and a failure opens NetConfigErrorActivity. The calling
 * activity is finished in every case, and onStart must have created apLinkManager first.
 */
package com.obnolix.xiaoqin.presenter;

import android.app.Activity;
import android.content.Intent;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.obnolix.xiaoqin.contract.NetConfigConnectContract;
import com.obnolix.xiaoqin.manager.aplinkmanager.ApLinkManager;
import com.obnolix.xiaoqin.ui.activity.GuideActivity;
import com.obnolix.xiaoqin.ui.activity.HomeActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigErrorActivity;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;

public class NetConfigConnectPresenter extends NetConfigConnectContract.Presenter {
    private static final String TAG = "NetConfigConnectPresenter";
    private ApLinkManager apLinkManager = null;
    @Override
    public void onStart() {
        super.onStart();
        apLinkManager = new ApLinkManager(mContext);
    }



    @Override
    public void startConfigNet(final Activity activity, DuerApDevice duerApDevice, String wifiSSID, String wifiPassWord) {
        // Configuration is started first and the result listener is attached right after.
        apLinkManager.startConfigNet(activity, duerApDevice,wifiSSID,wifiPassWord);
        apLinkManager.setDuerNetConfigListener(new ApLinkManager.DuerNetConfigListener() {
            @Override
            public void netConfigSuccess() {
                LogUtils.d(TAG, "联网成功");
                // The default of true makes the first success on a fresh install count as the
                // first network configuration.
                boolean is_first_netconfig = SPUtils.getBoolean(mContext, "IS_FIRST_NET_CONFIG", true);
                if(is_first_netconfig){//第一次联网
                    mContext.startActivity(new Intent(mContext, GuideActivity.class));
                    // Clearing the flag here means only the first success ever shows the guide.
                    SPUtils.putBoolean(mContext, "IS_FIRST_NET_CONFIG", false);

                    activity.finish();
                }else{
                    mContext.startActivity(new Intent(mContext,HomeActivity.class));
                    activity.finish();
                }



            }

            @Override
            public void netConfigFail(String msg) {
                LogUtils.d(TAG, "联网失败： "+msg);
                // The failure message is only logged; the error screen gets no extras.
                mContext.startActivity(new Intent(mContext, NetConfigErrorActivity.class));
                activity.finish();
            }
        });
    }
}
