/*
 * Finds and connects the user's speaker. onStart reconnects the device saved under APP_DEVICE_INFO
 * and starts LAN discovery, which fills scanDuerDevicesMap. When the user picks an entry from the
 * cloud list that findDevicesList delivers, chooseDeviceConnect connects either the saved device
 * or a discovered one. It shows a progress dialog that is hidden 8 seconds later. onConnected
 * registers the authentication observer and calls verifyUser; a successful VerifyUserReturn makes
 * the device DeviceManager's current device and saves its ids for the next start.
 */
package com.obnolix.xiaoqin.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.baidu.duer.smartmate.duerlink.bean.DuerlinkError;
import com.baidu.duer.smartmate.duerlink.discovery.IDuerlinkLanDiscoveryListener;
import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.baidu.duer.smartmate.out.oauth.IResponseWithParamCallback;
import com.baidu.duer.smartmate.protocol.dlp.bean.autentication.DeviceCodePairReturnPayload;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.baidu.duer.smartmate.proxy.bean.AuthenticationMessage;
import com.baidu.duer.smartmate.proxy.controller.AuthenticationObserver;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.bean.DeviceEntity;
import com.obnolix.xiaoqin.contract.DeviceContract;
import com.obnolix.xiaoqin.manager.aplinkmanager.ApLinkManager;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SaveObjectUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:  会去扫描设备，并进行设备的连接操作
 */
public class DevicePresenter extends DeviceContract.Presenter implements IConnectionListener {
  private static final String TAG = "DevicePresenter";
  private ApLinkManager apLinkManager = null;
  /**
   * Keys are upper-cased device ids from LAN discovery. Entries are only added here, never
   * removed, so the map keeps every device seen since onStart.
   */
  private Map<String, DuerDevice> scanDuerDevicesMap = new HashMap<>();
  private ProgressDialog progressDialog;

  /**
   * Shared by the connect paths, onConnected and the authentication observer. Those callbacks
   * dereference it, so they rely on a connect started from this same field.
   */
  private DuerDevice currentDuerDevice = null;
  private ProgressBar progressBar;
  /**
   * Holds the saved device's ids from the last getAndConnectCurrentDevice; chooseDeviceConnect
   * compares the chosen cuid against mDeviceId.
   */
  String mDeviceId = null;
  String clientId = null;

  private AuthenticationObserver authenticationObserver = new AuthenticationObserver() {
    @Override
    public void onDataChanaged(String actionType, AuthenticationMessage authenticationMessage) {//音箱绑定状态
      LogUtils.d(TAG, "onDataChanaged: ");
      // Only VerifyUserReturn actions are acted on. A failed verification is only logged, and the
      // dialog stays until the 8-second timer hides it.
      if (TextUtils.equals("VerifyUserReturn", actionType) && authenticationMessage != null && authenticationMessage.isVerifySucc()) {

          LogUtils.d(TAG, "鉴权成功");
          currentDuerDevice.getControllerManager().setVerifySucc(true);
          DeviceManager.getInstance().setCurrentDevice(currentDuerDevice);
          SaveObjectUtils saveObjectUtils = XiaoQinApplication.getSaveObjectUtils();
          DeviceEntity deviceEntity = new DeviceEntity();
          deviceEntity.setId(currentDuerDevice.getDeviceId());
          deviceEntity.setClientId(currentDuerDevice.getClientId());
          // Persisting here is what lets getAndConnectCurrentDevice reconnect this device on the
          // next onStart.
          saveObjectUtils.setObject("APP_DEVICE_INFO", deviceEntity);
          if(progressDialog!=null){
            // The dialog is hidden rather than dismissed, so chooseDeviceConnect can show the same
            // object again.
            progressDialog.hide();
          }

      } else if (TextUtils.equals("VerifyUserReturn", actionType) && authenticationMessage != null && !authenticationMessage.isVerifySucc()) {

          LogUtils.d(TAG, "鉴权失败");

      }

    }

    @Override
    public void onDeviceCodePairReturn(DeviceCodePairReturnPayload deviceCodePairReturnPayload) {

    }
  };

    @Override
    public void onStart() {
        super.onStart();
        // apLinkManager must exist before startLanDiscovery runs, which is why it is created
        // first.
        apLinkManager = new ApLinkManager(mContext);
        getAndConnectCurrentDevice();
        startLanDiscovery();
    }

    public void checkIsConnectAndRefreshDeviceList() {

        LogUtils.d(TAG, "checkIsConnectAndRefreshDeviceList: ");

        // With no current device, nothing is reconnected and only the cloud list is refreshed.
        if (currentDuerDevice != null) {
            boolean isconnect = currentDuerDevice.isConnected();
            LogUtils.d(TAG, "isconnect: " + isconnect);

            if (!isconnect) {
                getAndConnectCurrentDevice();
            }
        }
        findDevicesList(mContext);


    }

  /**
   * 获取本地缓存中的设备，如果有的话就进行连接
   */
  private void getAndConnectCurrentDevice() {
      LogUtils.d(TAG, "getAndConnectCurrentDevice: ");
    SaveObjectUtils saveObjectUtils = XiaoQinApplication.getSaveObjectUtils();
    // With nothing saved, both ids become null and are still passed to DuerSDK.getDuerDevice. A
    // null result clears currentDuerDevice.
    DeviceEntity deviceEntity = saveObjectUtils.getObject("APP_DEVICE_INFO", DeviceEntity.class);
    if (deviceEntity != null) {
      mDeviceId = deviceEntity.getId();
      clientId = deviceEntity.getClientId();
    } else {
      mDeviceId = null;
      clientId = null;
    }
    DuerDevice duerDevice = DuerSDK.getDuerDevice(mDeviceId, clientId);
    if (duerDevice != null) {
      currentDuerDevice = duerDevice;
      // Passing this as the listener routes the result to onConnected and the other
      // IConnectionListener callbacks.
      currentDuerDevice.connect(mContext, this);
    } else {
      currentDuerDevice = null;
    }
  }


  /**
   * 去搜索局域网内的设备
   */
  private void startLanDiscovery() {
    LogUtils.d(TAG, "startLanDiscovery: ");
    apLinkManager.startLanDiscovery(new IDuerlinkLanDiscoveryListener() {
      @Override
      public void onDiscovery(DuerDevice duerDevice) {
        LogUtils.d(TAG, "discovery deviceid: " + duerDevice.getDeviceId());
        if (duerDevice != null) {
          // Map keys are stored in upper case, and chooseDeviceConnect upper-cases the id it looks
          // up. The first device found for an id is kept and later ones are ignored.
          String deviceid = duerDevice.getDeviceId().toUpperCase();
          if (!scanDuerDevicesMap.containsKey(deviceid)) {
            scanDuerDevicesMap.put(deviceid, duerDevice);
          }
        }
      }

      @Override
      public void onDiscoveryComplete(List<DuerDevice> list) {
        LogUtils.d(TAG, "onDiscoveryComplete");

      }

      @Override
      public void onDiscoveryFail(DuerlinkError duerlinkError) {
        LogUtils.d(TAG, "onDiscoveryFail");
      }
    });
  }

  private void findDevicesList(final Context context) {
    // The cloud device list is requested for this single client id.
    String[] clientId = {"YOUR_DUER_CLIENT_ID"};
    DuerSDK.getDeviceListByClientId(context, clientId, new IResponseWithParamCallback<List<DeviceBean>>() {
      @Override
      public void onSuccess(final List<DeviceBean> list) {
        for (DeviceBean deviceBean : list) {
          LogUtils.d(TAG, "findDevice cuid: " + deviceBean.getCuid());
        }
        // The whole list goes to the view. onError is empty, so the view is not updated on
        // failure.
        mView.findDeviceList(list);
      }

      @Override
      public void onError(long l, String s) {
      }
    });

  }

  @Override
  public void onConnected() {
    LogUtils.d(TAG, "onConnected: 连接成功");

    // The observer is registered before verifyUser so the verification result reaches
    // onDataChanaged. Each successful connection registers it again.
    currentDuerDevice.getControllerManager().registerAuthenticationObserver(authenticationObserver);
    currentDuerDevice.verifyUser();

    mView.onConnectedSuccessful();

  }

  @Override
  public void onLocalConnected() {

  }



  @Override
  public void onConnectionFailed() {

  }

  @Override
  public void onDisconnected() {

  }

  @Override
  public void chooseDeviceConnect(DeviceBean deviceBean) {
    if (deviceBean != null) {
      String deviceId = deviceBean.getCuid();
      LogUtils.d(TAG, "当前局域网内设备数："+scanDuerDevicesMap.size());
      // There are three cases. A cuid equal to the saved id reconnects through the SDK. A null or
      // undiscovered cuid shows a re-pair toast. Otherwise the discovered device is connected. For
      // example, with saved id abc, choosing abc takes the first branch, and choosing def found on
      // the LAN as DEF takes the third. The saved-id check is case-sensitive, while the map lookup
      // upper-cases the cuid.
      if (mDeviceId != null && mDeviceId.equals(deviceId)) {
        DuerDevice  duerDevice = DuerSDK.getDuerDevice(mDeviceId, clientId);
        if (duerDevice != null) {
          currentDuerDevice = duerDevice;
          currentDuerDevice.connect(mContext, this);
          if(progressDialog==null){
            progressDialog = new ProgressDialog(mContext);
          }
          progressDialog.show();
        }

      } else if (deviceId == null || !scanDuerDevicesMap.containsKey(deviceId.toUpperCase())) {
          LogUtils.d(TAG, "连接小青AI音箱失败,建议重新配对");
          ToastUtils.shortToast("连接小青AI音箱失败,建议重新配对");

      } else  {
          LogUtils.d(TAG, "周围有此设备");
        currentDuerDevice = scanDuerDevicesMap.get(deviceId.toUpperCase());
        currentDuerDevice.connect(mContext, this);
        if(progressDialog==null){
          progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.show();
      }

      // The timer is posted for any non-null bean, even after the toast. It hides the dialog 8000
      // ms later whether or not the connection has finished. new Handler() binds to the calling
      // thread's looper.
      new Handler().postDelayed(new Runnable(){
        public void run() {
              if(progressDialog!=null){
                progressDialog.hide();
              }
            }
          }, 8000);

        }


      }


}
