/*
 * Prepares Wi-Fi setup for the speaker. A broadcast receiver refreshes the view with the phone's
 * current network, its SSID, a 5G warning and any password cached for that SSID. AP discovery
 * sorts hotspots into speaker hotspots, kept for configuration, and other hotspots, shown to the
 * user. startConfigNet caches the password and sends the credentials to either a device-choice
 * screen or the connect screen. onStart registers the receiver and starts discovery, and onDestroy
 * undoes both, so the two calls must pair.
 */
package com.obnolix.xiaoqin.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.duerlink.discovery.DuerlinkApDiscoveryError;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkApDiscoveryListener;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.bean.WifiApInfoBean;
import com.obnolix.xiaoqin.bean.WifiInfoBean;
import com.obnolix.xiaoqin.contract.NetConfigWifiChooseContract;
import com.obnolix.xiaoqin.manager.aplinkmanager.ApLinkManager;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigConnectActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigDeviceChoiceActivity;
import com.obnolix.xiaoqin.utils.DuerApDevicesFilterUtils;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.NetworkUtils;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.WifiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc:拿到热点设备，并进行wifi的配置
 */
public class NetConfigWifiChoosePresenter extends NetConfigWifiChooseContract.Presenter implements IDuerlinkApDiscoveryListener {
    private static final String TAG = "NetConfigWifiChoosePresenter";
    private ApLinkManager apLinkManager = null;
    private String wifiSsid = null;
    /**
     * duerApNamesLists keeps speaker-hotspot SSIDs in discovery order without duplicates, and
     * duerApMap maps each one to its device. apNamesLists holds every other SSID for display.
     */
    private List<String> duerApNamesLists = new ArrayList<>();
    private List<String> apNamesLists = new ArrayList<>();
    private HashMap<String, DuerApDevice> duerApMap = new HashMap<>();


    private IntentFilter intentFilter = null;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            netStatusChange();
        }
    };


    private void netStatusChange() {
        LogUtils.d(TAG, "netStatusChange");
        WifiInfoBean wifiInfoBean = new WifiInfoBean();

        // There are three cases. With no network, the view gets an attention text. With a
        // non-Wi-Fi network, it gets the no-Wi-Fi text and NETWORK_UNKNOWN. On Wi-Fi, it gets the
        // SSID, a band note and the cached password.
        if (NetworkUtils.NetworkType.NETWORK_NO == NetworkUtils.getNetworkType()) {

            wifiInfoBean.setSsid(mContext.getString(R.string.wifi_ssid_change_attention));
            wifiInfoBean.setWifiType(NetworkUtils.NetworkType.NETWORK_NO);
            mView.showCurrentWifiInfo(wifiInfoBean);
        } else if (NetworkUtils.NetworkType.NETWORK_WIFI != NetworkUtils.getNetworkType()) {
            wifiInfoBean.setSsid(mContext.getString(R.string.wifi_ssid_nowifi));
            wifiInfoBean.setWifiType(NetworkUtils.NetworkType.NETWORK_UNKNOWN);
            mView.showCurrentWifiInfo(wifiInfoBean);

        } else if (NetworkUtils.NetworkType.NETWORK_WIFI == NetworkUtils.getNetworkType()) {
            wifiInfoBean.setWifiType(NetworkUtils.NetworkType.NETWORK_WIFI);
            // The system reports the SSID wrapped in quotes, and replace strips every quote, so
            // "Home" with its quotes becomes Home.
            wifiSsid = NetworkUtils.getWifiInfo().getSSID().replace("\"", "").replace("\"", "");
            wifiInfoBean.setSsid(wifiSsid);

            //设置5G频段
            if (WifiUtils.isWifi5G(mContext)) {
                wifiInfoBean.setAttention(mContext.getString(R.string.wifi_config_5g_warming));
                wifiInfoBean.setIs5G(true);
            } else {
                wifiInfoBean.setAttention(mContext.getString(R.string.wifi_config_tip));
                wifiInfoBean.setIs5G(false);
            }

            //设置缓存的密码
            try {
                //本地wifi名以及对应密码
                String wifiInfo = SPUtils.getString(mContext, "WIFIINFO", "");
                // WIFIINFO holds a JSON object from SSID to password, for example {"Home":"pw"},
                // as written by savePassword. Any failure while reading it is caught and logged,
                // leaving the password unset, and the view is still updated.
                JSONObject jsonObject = JSON.parseObject(wifiInfo);
                if (jsonObject.containsKey(wifiSsid)) {
                    wifiInfoBean.setPassword((String) jsonObject.get(wifiSsid));
                } else {
                    wifiInfoBean.setPassword("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, "setpassword error: " + e.toString());
            }

            mView.showCurrentWifiInfo(wifiInfoBean);

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        apLinkManager = new ApLinkManager(mContext);
        intentFilter = new IntentFilter();
        // These three actions cover Wi-Fi switching on or off, Wi-Fi connection changes and
        // general connectivity changes. Each one triggers a full netStatusChange refresh.
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(broadcastReceiver, intentFilter);
        apLinkManager.startApDiscovery(this);

    }



    @Override
    public void onDiscovery(DuerApDevice duerApDevice) {
        String ssid = duerApDevice.getSsid().replace("\"", "").replace("\"", "");
        LogUtils.d(TAG, "onDiscovery: " + ssid);
        // Hotspots with an empty SSID are dropped before classification.
        if (ssid == null || "".equals(ssid)) {
            return;
        }
        LogUtils.d(TAG, "扫描到的ssid为：" + ssid);
        //小度音响热点过滤
        if (DuerApDevicesFilterUtils.filter(ssid)) {
            // DuerApDevicesFilterUtils.filter decides whether an SSID is a speaker hotspot. Only
            // the first device seen for each SSID is stored.
            if (!duerApNamesLists.contains(ssid)) {
                duerApNamesLists.add(ssid);
                duerApMap.put(ssid, duerApDevice);
            }
        } else {//其他的热点
            if (!apNamesLists.contains(ssid)) {
                // The view receives the whole list again each time a new SSID appears.
                apNamesLists.add(ssid);
                //显示
                mView.updateSsid(apNamesLists);


            }

        }

    }

    @Override
    public void onDiscoveryComplete(List<DuerApDevice> list) {

    }

    @Override
    public void onDiscoveryFail(DuerlinkApDiscoveryError duerlinkApDiscoveryError) {

    }

    @Override
    public void startConfigNet(String wifiSSID, String wifiPassWord) {
        // The password is cached before any hotspot is checked, so it is saved even when the
        // no-hotspot toast follows.
        savePassword(wifiSSID, wifiPassWord);
        Bundle bundle = new Bundle();

        WifiApInfoBean wifiApInfoBean = new WifiApInfoBean();
        wifiApInfoBean.setSsid(wifiSSID);
        wifiApInfoBean.setPassword(wifiPassWord);
        wifiApInfoBean.setDuerApNamesLists(duerApNamesLists);

        // With zero speaker hotspots, a toast is shown and the user stays. With more than one, the
        // device-choice screen gets the whole map. With exactly one, the connect screen gets that
        // device. Discovery is stopped only when navigating away.
        if (duerApNamesLists.size() == 0) {
            Toast.makeText(mContext, "还未发现热点设备，请确保音箱处于配网模式，并且手机开启了定位功能", Toast.LENGTH_LONG).show();
        } else if (duerApNamesLists.size() > 1) {
            Intent choiceIntent = new Intent(mContext, NetConfigDeviceChoiceActivity.class);
            // HashMap is Serializable, so the whole map travels as a Serializable extra.
            choiceIntent.putExtra("duerapmap", duerApMap);
            bundle.putParcelable("duerApBean", wifiApInfoBean);
            choiceIntent.putExtra("duerApBundle", bundle);
            mView.navigateToHome();
            mContext.startActivity(choiceIntent);
            apLinkManager.stopApDiscovery();
        } else {
            Intent connectIntent = new Intent(mContext, NetConfigConnectActivity.class);
            connectIntent.putExtra("duerApDevice", duerApMap.get(duerApNamesLists.get(0)));//单个设备则直接传递
            bundle.putParcelable("duerApBean", wifiApInfoBean);
            connectIntent.putExtra("duerApBundle", bundle);
            mView.navigateToHome();
            mContext.startActivity(connectIntent);
            apLinkManager.stopApDiscovery();
        }

    }

    /**
     * Merges into the stored JSON, overwriting an entry with the same SSID. For example,
     * {"Home":"a"} plus Office/b gives {"Home":"a","Office":"b"}. Any failure is logged and leaves
     * the stored value unchanged.
     */
    private void savePassword(String wifiSSID, String wifiPassWord) {
        //保存用户输入的密码，在下次进入的时候直接输入缓存的密码
        try {
            String wifiInfo = SPUtils.getString(mContext, "WIFIINFO", "");
            JSONObject passwordJson;
            if (!TextUtils.equals("", wifiInfo)) {
                passwordJson = JSON.parseObject(wifiInfo);
            } else {
                passwordJson = new JSONObject();
            }
            passwordJson.put(wifiSSID, wifiPassWord);
            String passwordStr = passwordJson.toString();
            SPUtils.putString(mContext, "WIFIINFO", passwordStr);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "save password error: " + e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering and stopping discovery assume onStart ran, since both the receiver
        // registration and apLinkManager come from there.
        mContext.unregisterReceiver(broadcastReceiver);
        apLinkManager.stopApDiscovery();
    }
}
