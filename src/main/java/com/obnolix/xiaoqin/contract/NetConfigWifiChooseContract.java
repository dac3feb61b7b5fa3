package com.obnolix.xiaoqin.contract;

import android.content.Context;

import com.obnolix.xiaoqin.bean.WifiInfoBean;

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

    abstract class Presenter {
        public Context mContext;
        public View mView;

        /**
         * 绑定 View，然后 onStart()
         */
        public void setVM(View view, Model model) {
            this.mView = view;
            onStart();
        }

        public void onStart() {
        }

        public void onDestroy() {
        }

        public abstract void startConfigNet(String wifiSSID, String wifiPassWord);
    }
}
