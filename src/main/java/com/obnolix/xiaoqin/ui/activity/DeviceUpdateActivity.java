/*
 * Shows a connected device's firmware version and the progress of its upgrade, driven by JSON
 * messages the device sends through a third-party data observer. initData shows any update info
 * passed in the intent, sends request 0 to the device and arms a 12 s timeout. The button sends
 * request 2 and arms further timeouts on mHandler. Each device message marks the device as
 * connected, withdraws the disconnect timeout, and is sent by its dataType to version info,
 * download status or the no-update notice. The button's enabled state tracks whether a request or
 * install is in progress, and onDestroy unregisters the observer and drops pending messages.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.google.gson.Gson;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseToolbarActivity;
import com.obnolix.xiaoqin.bean.DeviceMsgBean;
import com.obnolix.xiaoqin.bean.DeviceOtaDownLoadBean;
import com.obnolix.xiaoqin.bean.DeviceUpdateInfoBean;
import com.obnolix.xiaoqin.manager.DuerApiManager;
import com.obnolix.xiaoqin.manager.devicemanager.DeviceMessageSender;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

/**
 * 设备升级界面
 */
public class DeviceUpdateActivity extends BaseToolbarActivity {

    private static final String TAG = "DeviceUpdateActivity";

    /**
     * Values of the message's dataType that handleMsg switches on; COMMADN_NO_UPDATE matches the
     * dataType string "resultCode".
     */
    private static final String COMMAND_UPDATE_INFO = "updateInfo";
    private static final String COMMAND_DOWNLOAD_INFO = "downloadInfo";
    private static final String COMMADN_NO_UPDATE = "resultCode";

    /**
     * Status codes read from a download message's downloadCode and handled in updateTv.
     */
    private static final int DOWNLOAD_SUCCESSFUL = 320; //下载成功
    private static final int DOWNLOAD_RESET_VERIFY_SUCCESSFUL = 321; //Reset包校验成功
    private static final int DOWNLOAD_RESET_UPDATE_SUCCESSFUL = 322; //Reset包升级成功
    private static final int DOWNLOAD_OTA_UPDATE_VERIFY_SUCCESSFUL = 326; //OTA包更新安装校验成功
    private static final int DOWNLOAD_OTA_VERIFYING = 327; //OTA包校验中
    private static final int DOWNLOAD_OTA_COPYING = 328; //OTA包复制中
    private static final int DOWNLOAD_OTA_SUCCESSFUL = 329; // OTA包复制成功
    private static final int DOWNLOAD_DOWNLOAD_FAIL = 330; //包下载失败
    private static final int DOWNLOAD_VERIFY_FAIL = 331; //校验失败
    private static final int DOWNLOAD_RESET_UPDATE_FAIL = 332; //Reset包更新安装失败
    private static final int DOWNLOAD_OTA_VERIFY_FAIL = 337; //OTA包校验失败
    private static final int DOWNLOAD_OTA_COPY_FAIL = 338; //OTA包复制失败
    private static final int DOWNLOAD_OTA_PERMISSION_DENIED = 339; //系统权限异常
    private static final int DOWNLOAD_DOWNLOADING = 310; //下载中
    @Bind(R.id.tv_device_version)
    TextView mTvDeviceVersion;
    @Bind(R.id.slrv_update_content)
    SimpleLeftRightView mSlrvUpdateContent;
    @Bind(R.id.pb_update)
    ProgressBar mPbUpdate;
    @Bind(R.id.btn_check_update)
    Button mCheckUpdate;
    @Bind(R.id.tv_current_task)
    TextView mTvCurrentTask;
    /**
     * Kept so that onDestroy unregisters the same instance that initListener registered.
     */
    private MyDCSDataObserver mMyDCSDataObserver;
    /**
     * Format string loaded at the start of updateTv; setTvInfo needs it to be set first.
     */
    private String mTaskPrefix;
    /**
     * Set on the first device message and never cleared; it silences the no-contact toast and
     * decides whether a button press also arms MSG_CHECK_TIMEOUT.
     */
    private boolean isConnected = false;


    private static final long TIME_CHECK_UPDATE_INFO_TIMEOUT = 12 * 1000; //获取升级内容超时时间，

    /**
     * Used after a button press: MSG_CHECK_UPDATE_INFO_TIMEOUT before any contact, MSG_CHECK_TIMEOUT
     * after it; any device message withdraws the latter.
     */
    private static final long TIME_CHECK_UPDATE_TIMEOUT = 8000; //检测当前是不是最新版本超时时间

    /**
     * Delay before the "already latest" toast after a resultCode message; a DOWNLOAD_DOWNLOADING
     * status inside this window cancels the toast.
     */
    private static final long TIME_CHECK_DOWNLOAD_TIMEOUT = 2 * 1000; //检测当前是不是最新版本回来时间

    @Override
    protected void initViewAfterToolBar() {
        initUpdateInfo();
        initListener();
    }

    /**
     * current_version is a format string with one slot, filled with a placeholder until real
     * version info arrives.
     */
    private void initUpdateInfo() {
        mCheckUpdate.setEnabled(true);
        String resCurrentVersionPrefix = getString(R.string.current_version);
        mTvDeviceVersion.setText(String.format(resCurrentVersionPrefix, getString(R.string.getting_info)));
    }

    private void initListener() {
        mMyDCSDataObserver = new MyDCSDataObserver();
        DuerApiManager.getInstance().registerThirdPartyObserver(mMyDCSDataObserver);
    }

    private class MyDCSDataObserver implements DCSDataObserver {

        @Override
        public void onDataChanaged(String thirdId, Object payload) {
            // Only messages from the third party id "linekong" are handled; all others are
            // ignored.
            if ("linekong".equals(thirdId)) {
                String msg = payload.toString();
                try {
                    LogUtils.d(TAG, "升级设备界面接受到的音箱端数据 =" + msg);
                    // Runs before parsing, so a message that fails to parse still counts as
                    // contact and still withdraws the disconnect timeout.
                    isConnected = true;
                    mHandler.removeMessages(MSG_CHECK_TIMEOUT);
                    DeviceMsgBean deviceMsgBean = new Gson().fromJson(msg, DeviceMsgBean.class);
                    handleMsg(deviceMsgBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * The handler carries the delayed notices and timeouts, so they can be withdrawn by what later
     * happens: device messages, download status, or onDestroy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NO_UPDATE:
                    ToastUtils.longToast("已经是最新版本了");
                    mCheckUpdate.setEnabled(true);
                    break;
                case MSG_CHECK_TIMEOUT:
                    ToastUtils.longToast("与设备断开了连接，无法请求升级");
                    mCheckUpdate.setEnabled(true);
                    break;
                // Only reports a failure if no device message has ever arrived. For example, with
                // no contact, a press at 0 s toasts at 8 s; if a message came at 3 s, nothing
                // happens at 8 s.
                case MSG_CHECK_UPDATE_INFO_TIMEOUT:
                    if (!isConnected) {
                        ToastUtils.shortToast("无法与设备建立连接，检测当前版本内容失败");
                        mCheckUpdate.setEnabled(true);
                    }
                    break;
            }
        }
    };
    /**
     * Handler message ids; they are separate from the device status codes above.
     */
    private static final int MSG_NO_UPDATE = 1001;
    private static final int MSG_CHECK_UPDATE_INFO_TIMEOUT = 1002;
    private static final int MSG_CHECK_TIMEOUT = 1004;

    /**
     * Called before initData arms the info timeout, so the removeMessages in updateUpdateUi does
     * not cancel the timeout armed afterwards.
     */
    private void handleIntent() {
        DeviceUpdateInfoBean updateInfo = (DeviceUpdateInfoBean) getIntent().getSerializableExtra("UpdateInfo");
        if (updateInfo != null) {
            updateUpdateUi(updateInfo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_update;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {
        handleIntent();
        // An updateInfo reply reaching updateUpdateUi within 12 s withdraws the timeout armed
        // next.
        DeviceMessageSender.sendToDevice(0);
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE_INFO_TIMEOUT, TIME_CHECK_UPDATE_INFO_TIMEOUT);
    }

    @OnClick(R.id.btn_check_update)
    public void onViewClicked() {
        LogUtils.d(TAG, "onViewClicked: 要求立刻升级");
        DeviceMessageSender.sendToDevice(2);
        // Stays disabled until a failure status, MSG_NO_UPDATE, or a timeout (with no contact, or
        // with contact and no device message since) re-enables it.
        mCheckUpdate.setEnabled(false);
        // Always armed; when the device has already answered, the handler ignores it.
        mHandler.sendEmptyMessageDelayed(MSG_CHECK_UPDATE_INFO_TIMEOUT, TIME_CHECK_UPDATE_TIMEOUT);
        // With contact, a press at 0 s followed by a download status at 3 s withdraws this in the
        // observer; with no message by 8 s, the disconnect toast appears and the button comes
        // back.
        if (isConnected) mHandler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, TIME_CHECK_UPDATE_TIMEOUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before initListener has run.
        if (mMyDCSDataObserver != null) {
            DuerApiManager.getInstance().unregisterThirdPartyObserver(mMyDCSDataObserver);
        }
        // Pending timeouts and toasts must not reach a closed screen.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The message's data is a second JSON string, parsed according to dataType. An unknown
     * dataType is ignored, and any exception, including a null dataType in the switch, is caught
     * and printed.
     */
    private void handleMsg(DeviceMsgBean deviceMsgBean) {
        try {
            String data = deviceMsgBean.getData();
            switch (deviceMsgBean.getDataType()) {
                case COMMAND_UPDATE_INFO:
                    DeviceUpdateInfoBean deviceUpdateInfoBean = new Gson().fromJson(data,
                            DeviceUpdateInfoBean.class);
                    updateUpdateUi(deviceUpdateInfoBean);
                    break;
                case COMMAND_DOWNLOAD_INFO:
                    DeviceOtaDownLoadBean deviceOtaDownLoadBean = new Gson().fromJson(data,
                            DeviceOtaDownLoadBean.class);
                    updateDownLoadUi(deviceOtaDownLoadBean);
                    break;
                case COMMADN_NO_UPDATE:
                    // Delayed rather than shown at once, so a download that starts just after can
                    // withdraw the notice.
                    mHandler.sendEmptyMessageDelayed(MSG_NO_UPDATE, TIME_CHECK_DOWNLOAD_TIMEOUT);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Withdraws the startup timeout and fills in the version and description. The result code only
     * toasts or logs and leaves the button's state unchanged.
     */
    private void updateUpdateUi(DeviceUpdateInfoBean deviceUpdateInfo) {
        mHandler.removeMessages(MSG_CHECK_UPDATE_INFO_TIMEOUT);
        String resCurrentVersionPrefix = getString(R.string.current_version);
        mTvDeviceVersion.setText(String.format(resCurrentVersionPrefix, deviceUpdateInfo.getCurrentVer()));
        mSlrvUpdateContent.setLeftText(deviceUpdateInfo.getVerDesc());
        int resultCode = deviceUpdateInfo.getResultCode();
        handleResultCode(resultCode);
    }

    /**
     * 201 shows a toast, 401 and 402 are only logged, and any other code is ignored.
     */
    private void handleResultCode(int resultCode) {
        switch (resultCode) {
            case 201:
                ToastUtils.shortToast("检测到系统更新包");
                break;
            case 401:
                LogUtils.d(TAG, "handleResultCode: 无更新");
                break;
            case 402:
                LogUtils.d(TAG, "handleResultCode: 更新检测可能有异常");
                break;
        }
    }


    private void updateDownLoadUi(DeviceOtaDownLoadBean deviceOtaDownLoadBean) {
        int downloadCode = deviceOtaDownLoadBean.getDownloadCode();
        int progress = deviceOtaDownLoadBean.getProgress();
        updateTv(downloadCode, progress);

    }

    private void updateTv(int downloadCode, int progress) {
        LogUtils.d(TAG, "正在下载中，当前状态码 = " + downloadCode + ",进度值= " + progress);
        // Reloaded on each call, so setTvInfo always has its format string.
        mTaskPrefix = getString(R.string.current_task);
        mTvCurrentTask.setVisibility(View.VISIBLE);
        // A code not listed here only makes the task line visible, with its previous text.
        switch (downloadCode) {
            case DOWNLOAD_DOWNLOADING:
                setTvInfo("下载中,当前进度:" + progress + "%");
                mPbUpdate.setProgress(progress);
                mPbUpdate.setVisibility(View.VISIBLE);
                mCheckUpdate.setEnabled(false);
                // A running download means the request took effect, so the pending no-update toast
                // and the disconnect timeout are both withdrawn.
                mHandler.removeMessages(MSG_NO_UPDATE);
                mHandler.removeMessages(MSG_CHECK_TIMEOUT);
                break;
            case DOWNLOAD_SUCCESSFUL:
                setTvInfo("下载成功");
                mCheckUpdate.setEnabled(false);
                break;
            case DOWNLOAD_RESET_VERIFY_SUCCESSFUL:
                setTvInfo("Reset包验证成功");
                mCheckUpdate.setEnabled(false);
                break;
            case DOWNLOAD_RESET_UPDATE_SUCCESSFUL:
                setTvInfo("Reset包验更新成功，再次检测版本更新");
                mCheckUpdate.setEnabled(false);
                break;
            case DOWNLOAD_OTA_UPDATE_VERIFY_SUCCESSFUL:
                setTvInfo("OTA包校验成功");
                mCheckUpdate.setEnabled(false);
                break;
            case DOWNLOAD_OTA_VERIFYING:
                setTvInfo("正在验证OTA包完整性,当前进度:" + progress + "%");
                mPbUpdate.setProgress(progress);
                mPbUpdate.setVisibility(View.VISIBLE);
                mCheckUpdate.setEnabled(false);
                break;
            case DOWNLOAD_OTA_COPYING:
                setTvInfo("正在复制OTA包,请稍后...");
                // At progress 85 or more, the copying text is replaced by the reboot warning; the
                // bar stays hidden and the button is left as it is.
                if (progress >= 85) {
                    setTvInfo("设备即将重启，升级可能需要2-3分钟，请勿断电");
                }
                mPbUpdate.setVisibility(View.INVISIBLE);
                break;
            case DOWNLOAD_OTA_SUCCESSFUL:
                setTvInfo("设备即将重启，升级可能需要2-3分钟，请勿断电");
                mPbUpdate.setProgress(progress);
                mPbUpdate.setVisibility(View.VISIBLE);
                mCheckUpdate.setEnabled(false);
                break;
            // Every failure code hides the bar and re-enables the button so the user can request
            // the upgrade again.
            case DOWNLOAD_DOWNLOAD_FAIL:
                setTvInfo("当前网络不稳定，升级包下载失败");
                mPbUpdate.setVisibility(View.INVISIBLE);
                mCheckUpdate.setEnabled(true);
                break;
            case DOWNLOAD_VERIFY_FAIL:
                setTvInfo("当前网络不稳定，升级包下载失败");
                mPbUpdate.setVisibility(View.INVISIBLE);
                mCheckUpdate.setEnabled(true);
                break;
            case DOWNLOAD_RESET_UPDATE_FAIL:
                setTvInfo("Reset包更新失败");
                mPbUpdate.setVisibility(View.INVISIBLE);
                mCheckUpdate.setEnabled(true);
                break;
            case DOWNLOAD_OTA_VERIFY_FAIL:
                setTvInfo("OTA包验证失败，建议您换个时间再尝试更新");
                mPbUpdate.setVisibility(View.INVISIBLE);
                mCheckUpdate.setEnabled(true);
                break;
            case DOWNLOAD_OTA_COPY_FAIL:
                setTvInfo("OTA包复制失败，建议您换个时间再尝试更新");
                mPbUpdate.setVisibility(View.INVISIBLE);
                mCheckUpdate.setEnabled(true);
                break;
            case DOWNLOAD_OTA_PERMISSION_DENIED:
                setTvInfo("系统权限异常，建议戳底部Reset键来恢复出厂设置");
                mPbUpdate.setVisibility(View.INVISIBLE);
                mCheckUpdate.setEnabled(true);
                break;
        }
    }

    /**
     * Only called from updateTv after mTaskPrefix has been assigned.
     */
    private void setTvInfo(String task) {
        mTvCurrentTask.setText(String.format(mTaskPrefix, task));
    }


}
