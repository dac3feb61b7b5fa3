/*
 * Contract for the setup connect screen. startConfigNet takes the activity, the found speaker
 * hotspot and the Wi-Fi name and password, and the View only shows loading and error states.
 */
package com.obnolix.xiaoqin.contract;

import android.app.Activity;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.obnolix.xiaoqin.base.BasePresenter;

/**
 * 配网连接页 MVP 契约
 */
public interface NetConfigConnectContract {

    interface Model {
    }

    interface View {
        void showLoading(String title);

        void stopLoading();

        void showErrorTip(String msg);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void startConfigNet(Activity activity, DuerApDevice duerApDevice, String wifiSSID, String wifiPassWord);
    }
}
