/*
 * Wraps one DuerLinkManager, built from the given Context, for the speaker setup flow. LAN
 * discovery and hotspot discovery pass their listeners straight through to it. startConfigNet
 * sends the chosen hotspot device, the Wi-Fi name and password, and the fixed client id. The
 * result arrives asynchronously in an anonymous callback, which hands it to whatever
 * DuerNetConfigListener is stored at that moment.
 */
package com.obnolix.xiaoqin.manager.aplinkmanager;

import android.app.Activity;
import android.content.Context;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkApDiscoveryListener;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerLinkManager;
import com.baidu.duer.smartmate.out.oauth.IResponseWithParamCallback;
import com.obnolix.xiaoqin.utils.LogUtils;

/**
 * 热点扫描、局域网设备发现、音箱配网
 */
public class ApLinkManager {
    private static final String TAG = "ApLinkManager";
    /**
     * 配网时音箱绑定到的 client id，与 DevicePresenter 查询设备列表用的相同
     */
    private static final String CLIENT_ID = "YOUR_DUER_CLIENT_ID";

    private DuerLinkManager duerLinkManager;
    /**
     * Read only when the configuration callback fires; while it is null, success and failure are
     * only logged.
     */
    private DuerNetConfigListener duerNetConfigListener;

    /**
     * Callback surface for startConfigNet; the library's error code is dropped and only its
     * message reaches netConfigFail.
     */
    public interface DuerNetConfigListener {
        void netConfigSuccess();

        void netConfigFail(String msg);
    }

    public ApLinkManager(Context context) {
        duerLinkManager = new DuerLinkManager(context);
    }

    public void startLanDiscovery(IDuerlinkLanDiscoveryListener listener) {
        duerLinkManager.startLanDiscovery(listener);
    }

    /**
     * Hotspot discovery keeps running until stopApDiscovery is called on this same instance, since
     * both calls go through the one duerLinkManager.
     */
    public void startApDiscovery(IDuerlinkApDiscoveryListener listener) {
        duerLinkManager.startApDiscovery(listener);
    }

    public void stopApDiscovery() {
        duerLinkManager.stopApDiscovery();
    }

    /**
     * 结果异步回调给 setDuerNetConfigListener 设置的监听（可在本方法之后设置）
     */
    public void startConfigNet(Activity activity, DuerApDevice duerApDevice, String ssid, String password) {
        duerLinkManager.startConfig(duerApDevice, ssid, password, CLIENT_ID, new IResponseWithParamCallback<DuerDevice>() {
            @Override
            public void onSuccess(DuerDevice duerDevice) {
                // The device id is only logged; the listener receives no device data.
                LogUtils.d(TAG, "配网成功: " + duerDevice.getDeviceId());
                if (duerNetConfigListener != null) {
                    duerNetConfigListener.netConfigSuccess();
                }
            }

            @Override
            public void onError(long code, String msg) {
                LogUtils.d(TAG, "配网失败: " + msg);
                if (duerNetConfigListener != null) {
                    duerNetConfigListener.netConfigFail(msg);
                }
            }
        });
    }

    public void setDuerNetConfigListener(DuerNetConfigListener listener) {
        duerNetConfigListener = listener;
    }
}
