/*
 * Screen with one switch that shows and changes the device's broadcast push setting on the server.
 * initData first shows the locally saved status. When a device SN and saved user info both exist,
 * it enables the switch and fetches the server's status, which updates the switch and is saved.
 * Toggling the switch posts the new status. The status in the reply sets the switch again and is
 * saved. Status "0" means on and "1" means off.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.api.Api;
import com.obnolix.xiaoqin.base.BaseToolbarActivity;
import com.obnolix.xiaoqin.bean.BrocastSettingRequestBody;
import com.obnolix.xiaoqin.bean.GetBrocastSettingRequestBody;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BroadcastSettingsActivity extends BaseToolbarActivity {

    private static final String TAG = "BroadcastSettingsActivity";
    @Bind(R.id.switch_broadcast_service) Switch mSwitchBroadcastService;
    /**
     * These are set only by initLocalStatus and are read by both requests. The switch stays
     * disabled while either is missing, so openBrocast never runs without them.
     */
    private String mSn;
    private UserInfoBean mUserInfoBean;
    /**
     * "0" shows the switch checked and "1" unchecked. openBrocast sends 0 for checked and 1 for
     * unchecked.
     */
    private static final String PUSH_STATUS_OPEN ="0";
    private static final String PUSH_STATUS_CLOSE ="1";
    /**
     * Each showProgress call replaces the dialog, so dismissProgress only closes the most recent
     * one.
     */
    private ProgressDialog mDialog;


    @Override
    protected void initViewAfterToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadcast_settings;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initData() {

        initSwitchStatus();
        // The listener is attached after the local status has been applied, so showing the saved
        // value does not post a request.
        initListener();

    }

    /**
     * 初始化开关状态
     */
    private void initSwitchStatus() {
        // The server fetch runs only when an SN and user info are both present. Otherwise the
        // switch keeps the saved value and stays disabled.
        if(initLocalStatus()){
            initServiceStatus();
        }
    }

    /**
     * 发送网络请求，拿到服务器广播状态
     */
    private void initServiceStatus() {
        showProgress();
        GetBrocastSettingRequestBody body = new GetBrocastSettingRequestBody(mSn, mUserInfoBean.getToken(), mUserInfoBean.getXiaoqinId());
        Api.getInstance().getApiService().getBroadcastConfig(body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body becomes the text "null". That fails JSON parsing in getpushStatus,
                // which then returns null, so the switch and saved status stay as they were.
                String jsonInfo = String.valueOf(response.body());
                LogUtils.d(TAG, "onResponse: "+jsonInfo);
                String pushStatus = getpushStatus(jsonInfo);
                // An empty or missing status leaves both the switch and the preferences unchanged.
                // The dialog is still dismissed below.
                if (!TextUtils.isEmpty(pushStatus)) {
                    updateSwitchStatus(pushStatus);
                    savePushStatus(pushStatus);
                }
                dismissProgress();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LogUtils.d(TAG, "onFailure: ");
                dismissProgress();
                ToastUtils.shortToast("抱歉，网络连接异常");
            }
        });

    }

    private void showProgress() {
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("正在加载中");
        mDialog.show();
    }

    private void dismissProgress(){
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 初始化本地开关状态，使用上次保存的数据
     */
    private boolean initLocalStatus() {
        // The switch is disabled first and is enabled again only on the success path. Either early
        // return leaves it disabled.
        mSwitchBroadcastService.setEnabled(false);
        // With nothing saved, the default "0" shows the switch as on.
        String pushStatus = SPUtils.getString(mContext, SPUtils.PUSH_STATUS, PUSH_STATUS_OPEN);
        updateSwitchStatus(pushStatus);

        mSn = SPUtils.getString(mContext, SPUtils.DEVICE_SN, "");
        if (TextUtils.isEmpty(mSn)) {
            ToastUtils.shortToast("尚未绑定设备");
            return false;
        }

        mUserInfoBean = SPUtils.getObject(mContext, "XIAOQIN_INFO", UserInfoBean.class);
        if (mUserInfoBean == null) {
            ToastUtils.shortToast("尚未登录账号，无法设置广播");
            return false;
        }else{
            LogUtils.d(TAG, "initData: 允许上报");
            mSwitchBroadcastService.setEnabled(true);
            return true;
        }
    }


    private void initListener() {
        mSwitchBroadcastService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                openBrocast(isChecked);

            }
        });
    }

    private void openBrocast(boolean isChecked) {

        String token = mUserInfoBean.getToken();
        String xiaoqinId = mUserInfoBean.getXiaoqinId();

        BrocastSettingRequestBody brocastSettingRequestBody = new BrocastSettingRequestBody();
        brocastSettingRequestBody.setSn(mSn);
        brocastSettingRequestBody.setToken(token);
        brocastSettingRequestBody.setXiaoqinId(xiaoqinId);
        // Checked maps to 0 (open) and unchecked to 1 (close), matching the two status constants.
        brocastSettingRequestBody.setPushStatus(isChecked?0:1);

        Gson gson = new Gson();
        String jsonInfo = gson.toJson(brocastSettingRequestBody);
        // 日志中隐藏token
        String logJson = TextUtils.isEmpty(token) ? jsonInfo : jsonInfo.replace(token, "***");
        LogUtils.d(TAG, "要上报的Json ="+logJson);

        Api.getInstance().getApiService().setBroadcastConfig(brocastSettingRequestBody).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                String jsonRespon = String.valueOf(response.body());
                LogUtils.d(TAG, "请求成功，返回的数据 ="+jsonRespon);
               String updateStatus  =  getpushStatus(jsonRespon);
                // Unlike the fetch, this runs even when the reply has no status.
                // updateSwitchStatus then shows its toast and leaves the switch where the user put
                // it, and savePushStatus skips the empty value.
                updateSwitchStatus(updateStatus);
                savePushStatus(updateStatus);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LogUtils.d(TAG, "请求失败StringonFailure: ");
                 t.printStackTrace();
                // The switch keeps the toggled position and the saved status is not touched.
                ToastUtils.shortToast("抱歉，网络连接异常");
            }
        });


    }

    /**
     * 刷新开关的 UI状态
     */
    private void updateSwitchStatus(String pushStatus) {


        if(TextUtils.isEmpty(pushStatus)){
            ToastUtils.shortToast("抱歉，无法拉取最新广播状态");
        }else{

            LogUtils.d(TAG, "更新UI开关 = "+pushStatus);
            // Any value other than "0" or "1" is logged and leaves the switch unchanged.
            switch (pushStatus){
                case PUSH_STATUS_OPEN:
                    mSwitchBroadcastService.setChecked(true);
                    break;
                case PUSH_STATUS_CLOSE:
                    mSwitchBroadcastService.setChecked(false);
                    break;
            }

        }

    }


    /**
     * 拿到 推送的广播状态
     */
    private String getpushStatus(String jsonInfo) {
        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            // Expects a shape like {"data":{"pushStatus":"1"}}, which yields "1". If the data
            // object has no pushStatus key, optString gives "", and callers treat that as no
            // status.
            JSONObject data = jsonObject.optJSONObject("data");
            if(data!=null){
                return data.optString("pushStatus");
            }


        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d(TAG, "getpushStatus: Json解析异常");
        }
        // Returned when there is no data object or the text is not valid JSON.
        return null;
    }


    private void savePushStatus(String pushStatus) {
        // An empty status keeps the previously saved value.
        if (!TextUtils.isEmpty(pushStatus)) {
            SPUtils.putString(mContext, SPUtils.PUSH_STATUS, pushStatus);
        }


    }


}
