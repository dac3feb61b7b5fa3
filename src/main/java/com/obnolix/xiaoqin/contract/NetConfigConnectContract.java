package com.obnolix.xiaoqin.contract;

import android.app.Activity;
import android.content.Context;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;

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

        public abstract void startConfigNet(Activity activity, DuerApDevice duerApDevice, String wifiSSID, String wifiPassWord);
    }
}
