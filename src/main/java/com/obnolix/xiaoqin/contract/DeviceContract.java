package com.obnolix.xiaoqin.contract;

import android.content.Context;

import com.baidu.duer.smartmate.out.bean.DeviceBean;

import java.util.List;

/**
 * 设备页 MVP 契约
 */
public interface DeviceContract {

    interface Model {
    }

    interface View {
        void showLoading(String title);

        void stopLoading();

        void showErrorTip(String msg);

        void findDeviceList(List<DeviceBean> deviceBeen);

        void onConnectedSuccessful();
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

        public abstract void chooseDeviceConnect(DeviceBean deviceBean);
    }
}
