/*
 * MVP contract for the device screen. The presenter connects the chosen DeviceBean and reports
 * back through the View's loading, error, device-list and connected callbacks. Model declares no
 * methods.
 */
package com.obnolix.xiaoqin.contract;

import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.obnolix.xiaoqin.base.BasePresenter;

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

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void chooseDeviceConnect(DeviceBean deviceBean);
    }
}
