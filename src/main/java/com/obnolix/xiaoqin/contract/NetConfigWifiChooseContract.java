/*
 * Contract for the Wi-Fi choice step. The presenter starts setup with a network name and password.
 * The View can show the current network, refresh the list of network names and go to the home
 * screen.
 */
package com.obnolix.xiaoqin.contract;

import com.obnolix.xiaoqin.bean.WifiInfoBean;
import com.obnolix.xiaoqin.base.BasePresenter;

import java.util.List;

/**
 * 配网 WiFi 选择页 MVP 契约
 */
public interface NetConfigWifiChooseContract {

    interface Model {
    }

    interface View {
        void showLoading(String msg);

        void stopLoading();

        void showErrorTip(String msg);

        void showCurrentWifiInfo(WifiInfoBean wifiInfoBean);

        void updateSsid(List<String> ssidList);

        void navigateToHome();
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void startConfigNet(String wifiSSID, String wifiPassWord);
    }
}
