/*
 * Shows the state of the connected device (Wi-Fi and Bluetooth connection, firmware version,
 * whether an update is available, device name) and lets the user rename or unbind it. On setup it
 * fetches the name on a worker thread, registers two observers and sends two requests to the
 * device. Replies come back as JSON, are parsed by dataType into beans kept in fields, and update
 * the views. When their rows are clicked, those beans are handed as extras to the update and info
 * screens. Rename and unbind each run through a dialog stored in mAlertDialog, and onDestroy
 * unregisters both observers.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.protocol.dlp.bean.deviceinfo.DeviceInfoPayLoad;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.google.gson.Gson;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.app.Constant;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.base.BaseToolbarActivity;
import com.obnolix.xiaoqin.bean.DeviceBaseInfoBean;
import com.obnolix.xiaoqin.bean.DeviceUpdateInfoBean;
import com.obnolix.xiaoqin.bean.DeviceWirelessStatusBean;
import com.obnolix.xiaoqin.manager.DuerApiManager;
import com.obnolix.xiaoqin.manager.devicemanager.DeviceMessageSender;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import org.json.JSONObject;

public class DeviceManageActivity extends BaseToolbarActivity implements View.OnClickListener {
    /**
     * Compared with the update reply's result code; only an exact match turns the red dot on.
     */
    private static final int HAVE_UPDATE = 0xc9;
    /**
     * Name written to the device when it reports an empty name.
     */
    private static final String DEVICE_NORMAL_NAME = "小亲AI音箱";

    private static final String TAG = "DeviceManageActivity";

    /**
     * Values of the "dataType" field in device replies; responCommand maps them to command ids 0,
     * 1 and 2.
     */
    private static final String COMMAND_DEVICE_BASE_INFO = "deviceInfo";
    private static final String COMMAND_DEVICE_WIRELESS_STATUS = "wirelessStatus";
    private static final String COMMAND_DEVICE_UPDATE_INFO = "updateInfo";

    @Bind(R.id.tv_wifi_ssid)
    TextView mTvWifiSsid;
    @Bind(R.id.tv_connected_status)
    TextView mTvConnectedStatus;
    @Bind(R.id.tv_bt_status)
    TextView mTvBtStatus;
    @Bind(R.id.tv_bt)
    TextView mTvBt;
    @Bind(R.id.slrv_device_name)
    SimpleLeftRightView mSlrvDeviceName;
    @Bind(R.id.slrv_version_info)
    SimpleLeftRightView mSlrvVersionInfo;
    @Bind(R.id.slrv_device_info)
    SimpleLeftRightView mSlrvDeviceInfo;
    @Bind(R.id.btn_disconnect_device)
    Button mBtnDisconnectDevice;
    /**
     * Holds whichever dialog was created last, rename or unbind; the rename confirm in onClick
     * dismisses through this field.
     */
    private AlertDialog mAlertDialog;
    private EditText mEtDeviceName;
    private TextView mTvConfirm;

    /**
     * Last parsed reply of each kind; each stays null until its first reply arrives, and
     * onViewClicked reads them to pass extras.
     */
    private DeviceUpdateInfoBean mDeviceUpdateInfoBean;
    private DeviceBaseInfoBean mDeviceBaseInfoBean;
    private DeviceWirelessStatusBean mDeviceWirelessStatusBean;

    /**
     * Kept so that onDestroy unregisters the same instances.
     */
    private MyDCSDataObserver mMyDCSDataObserver;
    private DCSDataObserver mThirdPartyObserver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_manage;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void initViewAfterToolBar() {

        // Starts the name lookup first; it runs on its own thread and fills the name row whenever
        // it finishes, independent of the replies below.
        asyGetDeviceName();


        DuerApiManager duerApiManager = DuerApiManager.getInstance();

        mMyDCSDataObserver = new MyDCSDataObserver();
        duerApiManager.registerDeviceInfoObserver(mMyDCSDataObserver);
        // Replies to this request go to MyDCSDataObserver, which only logs them.
        duerApiManager.getDeviceInfoStatus();
        // Registered before the sends below, so replies to them reach responCommand. The payload
        // text must be a JSON object with "dataType" and "data" fields. Parse errors are only
        // printed, so a malformed message leaves the views as they were. Kept in a field so that
        // onDestroy unregisters it.
        mThirdPartyObserver = new DCSDataObserver() {
            @Override
            public void onDataChanaged(String key, Object payload) {
                String msgFromDevice = payload.toString();
                LogUtils.d(TAG, "msgFromDevice: " + msgFromDevice);
                try {
                    JSONObject jsonObject = new JSONObject(msgFromDevice);
                    String dataType = jsonObject.optString("dataType");
                    String data = jsonObject.optString("data");
                    if (dataType != null && data != null) {
                        responCommand(dataType, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        DuerApiManager.getInstance().registerThirdPartyObserver(mThirdPartyObserver);

        //发送命令
        DeviceMessageSender.sendToDevice(1);
        // The integer arguments are passed through unchanged; replies are matched by their
        // dataType, not by the order of these calls.
        DeviceMessageSender.sendToDevice(0);
    }

    /**
     * Maps dataType to a command id, then dispatches on the id. Example: "wirelessStatus" becomes
     * 1, Gson parses data into a DeviceWirelessStatusBean, the bean is stored, and
     * updateWirelessStatus refreshes the Wi-Fi and Bluetooth views. An unknown dataType leaves the
     * id at -1, so nothing is parsed or changed; a Gson error is caught and printed.
     */
    private void responCommand(String dataType, String data) {
        try {
            int commandId = -1;
            switch (dataType) {
                case COMMAND_DEVICE_BASE_INFO:
                    commandId = 0;
                    break;
                case COMMAND_DEVICE_WIRELESS_STATUS:
                    commandId = 1;
                    break;
                case COMMAND_DEVICE_UPDATE_INFO:
                    commandId = 2;
                    break;
                default:
                    break;
            }
            switch (commandId) {
                case 0:
                    //更新基本信息
                    LogUtils.d(TAG, "responCommand: 接收到更新设备基本信息的指令");
                    // The parsed bean replaces the stored one before the views update, so the info
                    // screen later receives the newest reply.
                    mDeviceBaseInfoBean = new Gson().fromJson(data, DeviceBaseInfoBean.class);
                    updateDeviceBaseInfo(mDeviceBaseInfoBean);
                    break;
                case 1:
                    //更新无线连接状态
                    LogUtils.d(TAG, "responCommand: 接受到新的无线连接状态的指令");
                    mDeviceWirelessStatusBean = new Gson().fromJson(data, DeviceWirelessStatusBean.class);
                    updateWirelessStatus(mDeviceWirelessStatusBean);
                    break;
                case 2:
                    //更新版本
                    LogUtils.d(TAG, "responCommand: 接收到版本更新内容的指令");
                    mDeviceUpdateInfoBean = new Gson().fromJson(data, DeviceUpdateInfoBean.class);
                    updateVerInfo(mDeviceUpdateInfoBean);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The name lookup blocks, so it runs on a new thread and only the view update moves back to
     * the UI thread. A non-empty name is shown as is. An empty or null name makes the code write
     * DEVICE_NORMAL_NAME to the device and show it only after the write succeeds; a failed write
     * is only logged and leaves the row unchanged.
     */
    private void asyGetDeviceName() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String deviceName = DuerApiManager.getInstance().ayncGetDeviceName(DeviceManageActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(deviceName)) {
                            mSlrvDeviceName.setRightText(deviceName);
                        } else {
                            DuerApiManager.getInstance().asyncSetDeviceName(DeviceManageActivity.this, DEVICE_NORMAL_NAME, new IResponseCallback() {
                                @Override
                                public void onSuccess() {
                                    LogUtils.d(TAG, "onSuccess: 名称更新成功");
                                    mSlrvDeviceName.setRightText(DEVICE_NORMAL_NAME);
                                }

                                @Override
                                public void onError(long l, String s) {
                                    LogUtils.d(TAG, "onError: 更新失败");
                                }
                            });

                        }
                    }
                });
            }
        }).start();

    }

    /**
     * The red dot is only touched while Constant.SHOW_RED_DOT is true, and clicking the version
     * row sets that flag false, after which later replies neither show nor hide it. Example: with
     * the flag true, resultCode 0xc9 shows the dot and any other code hides it.
     */
    private void updateVerInfo(DeviceUpdateInfoBean deviceUpdateInfoBean) {
        int resultCode = deviceUpdateInfoBean.getResultCode();
        if (Constant.SHOW_RED_DOT) {
            mSlrvVersionInfo.showRedDot(resultCode == HAVE_UPDATE);
        }
    }

    private void updateWirelessStatus(DeviceWirelessStatusBean data) {
        try {
            int btStatus = data.getBtStatus();
            String wifiSsid = data.getWifiSsid();
            updateWirelessInfo(wifiSsid, btStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base info carries the same Wi-Fi and Bluetooth fields as the wireless reply, so both go
     * through updateWirelessInfo. The version row text is replaced only by a non-empty firmware
     * version. Any exception is printed and skips the remaining updates in this method.
     */
    private void updateDeviceBaseInfo(DeviceBaseInfoBean deviceBaseInfoBean) {
        try {
            LogUtils.d(TAG, "updateDeviceBaseInfo: 更新设备的基本信息");
            int btStatus = deviceBaseInfoBean.getBtStatus();
            String wifiSsid = deviceBaseInfoBean.getSsid();
            updateWirelessInfo(wifiSsid,btStatus);

            String firewareVer = deviceBaseInfoBean.getFirewareVer();
            if (!firewareVer.isEmpty()) {
                mSlrvVersionInfo.setRightText(firewareVer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Callers pass the SSID and Bluetooth status from either kind of reply; a null SSID throws
     * here and ends in the caller's catch. With an empty SSID only the selected state is cleared,
     * and the previous SSID and status text stay on screen.
     */
    private void updateWirelessInfo(String wifiSsid, int btStatus) {
        LogUtils.d(TAG, "updateWirelessStatus: 更新无线连接状态信息");
        //更新wifi信息
        if (!wifiSsid.isEmpty()) {
            mTvWifiSsid.setText(wifiSsid);
            mTvConnectedStatus.setText(R.string.connected);
            mTvConnectedStatus.setSelected(true);
            mTvWifiSsid.setSelected(true);
        } else {
            mTvConnectedStatus.setSelected(false);
            mTvWifiSsid.setSelected(false);
        }
        //更新蓝牙信息，状态 2 表示已连接
        boolean isBtConnect = btStatus == 2;
        if (isBtConnect) {
            mTvBtStatus.setText(R.string.connected);
            mTvBt.setSelected(true);
            mTvBtStatus.setSelected(true);
        } else {
            mTvBtStatus.setText(R.string.disconnected);
            mTvBt.setSelected(false);
            mTvBtStatus.setSelected(false);
        }
    }

    /**
     * Every click first needs a device from DuerApiManager; without one a toast is shown and
     * nothing else runs, including the unbind check below.
     */
    @OnClick({R.id.slrv_device_name, R.id.slrv_version_info, R.id.slrv_device_info, R.id.btn_disconnect_device})
    public void onViewClicked(View view) {
        if (DuerApiManager.getInstance().getDuerDevice() == null) {
            ToastUtils.shortToast("请先进行设备绑定");
            return;
        }
        switch (view.getId()) {
            case R.id.slrv_device_name:
                //设备名称
                showModifyDialog();
                break;
            case R.id.slrv_version_info:
                //版本信息
                if (mDeviceUpdateInfoBean != null) {
                    Intent intent = new Intent(this, DeviceUpdateActivity.class);
                    intent.putExtra("UpdateInfo", mDeviceUpdateInfoBean);
                    startActivity(intent);
                } else {
                    startActivity(DeviceUpdateActivity.class);
                }
                mSlrvVersionInfo.showRedDot(false);
                // Clearing the shared flag keeps the dot hidden for every later update reply, not
                // only on this screen, until something sets it true again.
                Constant.SHOW_RED_DOT = false;
                break;
            case R.id.slrv_device_info:
                //设备信息
                if (mDeviceBaseInfoBean != null) {
                    Intent intent = new Intent(this, DeviceInfoActivity.class);
                    intent.putExtra("WirelessInfo", mDeviceBaseInfoBean);
                    startActivity(intent);
                } else {
                    startActivity(DeviceInfoActivity.class);
                }

                break;
            case R.id.btn_disconnect_device:
                //断开设备
                DuerDevice duerDevice = DeviceManager.getInstance().getCurreDuerDevice();
                if (duerDevice != null) {
                    showDisconnectDialog();
                } else {
                    ToastUtils.shortToast("请先连接设备");
                }
                break;
        }
    }

    /**
     * Each call builds a new dialog and stores it in mAlertDialog. The confirm text sends its
     * clicks to this activity's onClick, which reads mEtDeviceName, so these fields must be set
     * here before any tap.
     */
    private void showModifyDialog() {
        mAlertDialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.dialog_modify_device_name, null);
        mAlertDialog.setView(dialogView);
        mAlertDialog.show();

        mEtDeviceName = (EditText) dialogView.findViewById(R.id.et_device_name);
        mTvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);

        // The field starts with the current name and the cursor at its end; for example, a
        // 6-character name puts the selection at 6.
        String deviceName = mSlrvDeviceName.getRightText();
        if (!TextUtils.isEmpty(deviceName)) {
            mEtDeviceName.setText(deviceName);
            if (deviceName.length() > 0) {
                mEtDeviceName.setSelection(deviceName.length());
            }
        }

        showSoftInput();
    }

    /**
     * The dialog closes before the unbind result arrives. On success the device is disconnected,
     * the saved device record and the current device are cleared, and recreate() rebuilds this
     * screen so it reloads without a device. On failure only a toast is shown.
     */
    private void showDisconnectDialog() {
        mAlertDialog = new AlertDialog.Builder(this).create();
        View dialogView = View.inflate(this, R.layout.dialog_multi_choose, null);
        Button confirm = (Button) dialogView.findViewById(R.id.bt_confirm);
        Button cancel = (Button) dialogView.findViewById(R.id.bt_cancle);
        TextView content = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
        content.setText("如解除绑定，您就无法控制和使用小亲了");
        confirm.setText("确定");
        mAlertDialog.setView(dialogView);
        mAlertDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
                //断开连接设备
                DuerDevice duerDevice = DeviceManager.getInstance().getCurreDuerDevice();
                if (duerDevice != null) {
                    duerDevice.unoauth(new IResponseCallback() {
                        @Override
                        public void onSuccess() {
                            // The device is disconnected only after a successful unbind, so a
                            // failed unbind leaves the connection up.
                            duerDevice.disconnect();
                            ToastUtils.shortToast("解绑成功！");
                            XiaoQinApplication.getSaveObjectUtils().setObject("APP_DEVICE_INFO", null);
                            DeviceManager.getInstance().setCurrentDevice(null);
                            recreate();
                        }

                        @Override
                        public void onError(long l, String s) {
                            ToastUtils.shortToast("解绑失败！");
                        }
                    });
                }
            }
        });
    }


    /**
     * 延时弹出输入法
     */
    private void showSoftInput() {
        // The keyboard request runs on the UI thread 200 ms after the dialog's show().
        mEtDeviceName.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 设置可获得焦点
                mEtDeviceName.setFocusable(true);
                // requestFocus has no effect on a view that is not focusable, so focusability is
                // set first.
                mEtDeviceName.setFocusableInTouchMode(true);
                // 请求获得焦点
                mEtDeviceName.requestFocus();
                // 调用系统输入法
                InputMethodManager inputManager =
                        (InputMethodManager) mEtDeviceName.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is requested only after the field holds focus, since the input
                // method shows for the focused view.
                inputManager.showSoftInput(mEtDeviceName, 0);
            }
        }, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must receive the instances registered in initViewAfterToolBar.
        DuerApiManager.getInstance().unregisterDeviceInfoObserver(mMyDCSDataObserver);
        DuerApiManager.getInstance().unregisterThirdPartyObserver(mThirdPartyObserver);
    }

    /**
     * Handles only the rename dialog's confirm text. The input is trimmed, so a name of only
     * spaces counts as empty: a toast appears and the dialog stays open. Otherwise the dialog
     * closes first, and the row shows the new name only after the device accepts it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            final String deviceName = mEtDeviceName.getText().toString().trim();
            if (deviceName.isEmpty()) {
                ToastUtils.shortToast("请输入新的设备名称");
            } else {
                mAlertDialog.dismiss();
                DeviceManager.getInstance().getCurreDuerDevice().asyncSetDeviceName(this, deviceName, new IResponseCallback() {
                    @Override
                    public void onSuccess() {
                        mSlrvDeviceName.setRightText(deviceName);
                        ToastUtils.shortToast("修改成功");
                    }

                    @Override
                    public void onError(long l, String s) {
                        ToastUtils.shortToast("修改失败");
                    }
                });
            }
        }
    }

    /**
     * Receives replies to getDeviceInfoStatus; it only logs them and changes no views or fields.
     */
    private class MyDCSDataObserver implements DCSDataObserver<DeviceInfoPayLoad> {
        @Override
        public void onDataChanaged(String key, DeviceInfoPayLoad deviceInfoPayLoad) {
            LogUtils.d(TAG, "onDataChanaged: " + deviceInfoPayLoad.toString());
        }
    }
}
