/*
 * Screen where the user picks the Wi-Fi network name and password to use for network
 * configuration. The presenter, wired in initPresenter, pushes the current connection through
 * showCurrentWifiInfo and the scanned names through updateSsid. Tapping the name opens a list
 * dialog whose choice comes back in onDialogClick. Tapping next checks both fields, then
 * checkPermission secures coarse location (and, on 6.0, write-settings access) before asking the
 * presenter to start configuration with the shown SSID and password. Back, by the arrow or the
 * system key, returns to NetConfigThirdActivity.
 */
package com.obnolix.xiaoqin.ui.activity.netconfig;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.duer.libcore.util.ConsoleLogger;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.bean.WifiInfoBean;
import com.obnolix.xiaoqin.contract.NetConfigWifiChooseContract;
import com.obnolix.xiaoqin.model.NetConfigWifiChooseModel;
import com.obnolix.xiaoqin.presenter.NetConfigWifiChoosePresenter;
import com.obnolix.xiaoqin.ui.adapter.RvWifiChoiceAdapter;
import com.obnolix.xiaoqin.utils.ContextUtils;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.NetworkUtils;
import com.obnolix.xiaoqin.utils.SizeUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NetConfigWifiChooseActivity extends BaseActivity<NetConfigWifiChoosePresenter, NetConfigWifiChooseModel>
        implements NetConfigWifiChooseContract.View, RvWifiChoiceAdapter.OnDialogClickListener {
    private static final String TAG = "NetConfigWifiChooseActivity";
    /**
     * Request code that ties the location permission request to its answer in
     * onRequestPermissionsResult.
     */
    private static final int OPEN_SET_REQUEST_CODE = 15;
    @Bind(R.id.iv_left_up)
    ImageView mIvLeftUp;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    @Bind(R.id.tv_wifi_ssid)
    TextView mTvWifiSsid;
    @Bind(R.id.et_wifi_psd)
    EditText mEtWifiPsd;
    @Bind(R.id.iv_show_psd)
    ImageView mIvShowPsd;
    @Bind(R.id.tv_5g_warming)
    TextView mTv5gWarming;
    @Bind(R.id.tv_config_tip)
    TextView tv_config_tip;

    private AlertDialog mDialog;
    private View mView;
    private RecyclerView mRvWiFi;
    private RvWifiChoiceAdapter mRvWifiChoiceAdapter;
    /**
     * Replaced wholesale by updateSsid; the dialog adapter reads it each time the list is opened,
     * so it shows whatever list was last delivered.
     */
    private List<String> mSsidList = new ArrayList<>();
    /**
     * Only coarse location is requested; checkPermission tests that single permission and
     * onRequestPermissionsResult reads only the first result.
     */
    private String[] PERMISSION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    @Override
    public int getLayoutId() {
        return R.layout.activity_net_config_wifi;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initDialog();
    }

    @Override
    public void initData() {
    }

    /**
     * Builds the network list dialog once, with the list view inflated but not attached;
     * onViewClicked attaches it each time the dialog is shown. The adapter reports the picked SSID
     * back through onDialogClick on this activity.
     */
    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NetConfigWifiChooseActivity.this);
        mView = LayoutInflater.from(NetConfigWifiChooseActivity.this).inflate(R.layout.dialog_wifi_choice,null);
        mRvWiFi = (RecyclerView) mView.findViewById(R.id.rv_wifi_list);
        if(mRvWiFi != null){
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContextUtils.getContext());
            mRvWiFi.setLayoutManager(linearLayoutManager);
            mRvWifiChoiceAdapter = new RvWifiChoiceAdapter();
            mRvWifiChoiceAdapter.setOnDialogClickListener(this);
            mRvWiFi.setAdapter(mRvWifiChoiceAdapter);
        }
        mDialog = builder.create();
    }

    @OnClick({R.id.iv_left_up,R.id.tv_next,R.id.tv_wifi_ssid,R.id.iv_show_psd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wifi_ssid:
                // The content view is set after show(), because showing the AlertDialog installs
                // its own layout, which would replace a view set earlier.
                mDialog.show();
                Window window = mDialog.getWindow();
                if (window != null) {
                    //将布局设置给Dialog
                    mRvWifiChoiceAdapter.setData(mSsidList);
                    window.setContentView(mView);
                }
                break;
            case R.id.iv_left_up:
                backLastActivity();
                break;
            // The empty checks run in order and stop at the first failure, so an empty SSID is
            // reported even when the password is also empty.
            case R.id.tv_next:
                final String ssid = mTvWifiSsid.getText().toString();
                final String password = mEtWifiPsd.getText().toString();
                if(TextUtils.isEmpty(ssid)){
                    ToastUtils.shortToast(getString(R.string.net_config_empty_ssid));
                    break;
                }
               if(TextUtils.isEmpty(password)){
                    ToastUtils.shortToast(getString(R.string.net_config_empty_password));
                    break;
                }
                // Configuration starts only from checkPermission, once the needed permissions are
                // in place.
                checkPermission();
                break;
            case R.id.iv_show_psd: {
                // Toggles between input type 129 and a visible password type, swapping the eye
                // icon to match; any type other than 129 counts as visible, so the first tap from
                // any other type switches to 129.
                int inputType = mEtWifiPsd.getInputType();
                if (inputType == 129) {//是否是密文
                    mEtWifiPsd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mIvShowPsd.setImageResource(R.mipmap.net_config_wifi_psd_visible);
                } else {
                    mEtWifiPsd.setInputType(129);
                    mIvShowPsd.setImageResource(R.mipmap.net_config_wifi_psd_invisible);
                }
                mEtWifiPsd.setSelection(mEtWifiPsd.getText().length());//新获取光标位置
                break;
            }
            default:
                break;
        }
    }

    /**
     * Both the back arrow and the system back key land here, so this screen never simply pops; it
     * starts NetConfigThirdActivity with the reverse animation and then finishes.
     */
    private void backLastActivity() {
        startActivity(NetConfigThirdActivity.class);
        overridePendingTransition(R.anim.pre_enter,R.anim.pre_exit);
        finish();
    }

    @Override
    public void onBackPressed() {
        backLastActivity();
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    @Override
    public void showCurrentWifiInfo(WifiInfoBean wifiInfoBean) {
        NetworkUtils.NetworkType networkType = wifiInfoBean.getWifiType();
        String ssid = wifiInfoBean.getSsid();

        LogUtils.d(TAG,"ssid = " + ssid);

        String password = wifiInfoBean.getPassword();
        String attention = wifiInfoBean.getAttention();
        Boolean is5G = wifiInfoBean.is5G();
        // Three cases by network type: no network shows the SSID string in two font sizes, any
        // other non-Wi-Fi type shows only the SSID, and Wi-Fi also fills the tip and password and
        // colours the tip for 5G.
        if(NetworkUtils.NetworkType.NETWORK_NO == networkType){
            // 前后两段文字使用不同字号
            SpannableString textSpan = new SpannableString(ssid);
            // The spans cover characters 0 to 9 at 17dp and 9 to 16 at 10dp, so this branch needs
            // an SSID text of at least 16 characters, since setSpan rejects a range past the end
            // of the text.
            textSpan.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(17.0F)), 0, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textSpan.setSpan(new AbsoluteSizeSpan(SizeUtils.dp2px(10.0F)), 9, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvWifiSsid.setText(textSpan);
        }else  if(NetworkUtils.NetworkType.NETWORK_WIFI != networkType) {
                mTvWifiSsid.setText(ssid);
            } else if(NetworkUtils.NetworkType.NETWORK_WIFI == networkType){
                mTvWifiSsid.setText(ssid);
                tv_config_tip.setText(attention);
                mEtWifiPsd.setText(password);
                mEtWifiPsd.setSelection(mEtWifiPsd.getText().length());//新获取光标位置
                // The warning colour is applied only when is5G is true; nothing here resets the
                // colour for a non-5G network.
                if(is5G) {
                    tv_config_tip.setTextColor(getResources().getColor(R.color.wifi_warnning_attention));
                }
            }
    }

    @Override
    public void updateSsid(List<String> ssidList) {
        mSsidList = ssidList;
    }

    @Override
    public void navigateToHome() {
        // Finishes this screen without starting another one, unlike backLastActivity.
        finish();
    }

    @Override
    public void onDialogClick(String ssid) {
        LogUtils.d(TAG,"用户切换的WIFI的SSID = " + ssid);
        if(ssid != null){
            mTvWifiSsid.setText(ssid);  //显示结果修改为用户选中的wifi名
        }
        mDialog.dismiss();
    }

    private void checkPermission() {
        // Missing location permission triggers a request. Otherwise, on API 23 with a release
        // string containing 6.0, the app must also be able to write system settings. Without that
        // access the user is sent to the grant dialog instead of starting configuration, and must
        // tap next again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            // The answer arrives in onRequestPermissionsResult, which comes back here if it is
            // granted.
            ActivityCompat.requestPermissions(this, PERMISSION, OPEN_SET_REQUEST_CODE);
        } else {
            if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.M && android.os.Build.VERSION.RELEASE.contains("6.0")) {
                if (!Settings.System.canWrite(mContext)) {
                    requestWriteSettingsPermission();
                } else {
                    mPresenter.startConfigNet(mTvWifiSsid.getText().toString(), mEtWifiPsd.getText().toString());
                }
            } else {
                mPresenter.startConfigNet(mTvWifiSsid.getText().toString(), mEtWifiPsd.getText().toString());
            }
        }


    }

    /**
     * 请求写设置权限
     */
    private void requestWriteSettingsPermission() {
        // Builds a confirm/cancel dialog; confirm opens the system write-settings page for this
        // package, and if no activity handles that page only the ActivityNotFoundException is
        // logged.
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_multi_choose);
        final DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setContentHolder(viewHolder)
                .setContentBackgroundResource(R.drawable.dialog_common_bg)
                .setGravity(Gravity.CENTER)
                .create();
        ((TextView) dialog.getHolderView().findViewById(R.id.dialog_tv_content)).setText("请为应用授权修改系统设置权限");
        dialog.getHolderView().findViewById(R.id.bt_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((Button) dialog.getHolderView().findViewById(R.id.bt_confirm)).setText("确定");
        dialog.getHolderView().findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ConsoleLogger.printException(getClass(),e);
                }
            }
        });
        ((TextView) dialog.getHolderView().findViewById(R.id.tv_prompt)).setText("提示");
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a grant re-enters checkPermission, which now
        // passes the location check and goes on to the 6.0 check or to configuration.
        switch (requestCode) {
            case OPEN_SET_REQUEST_CODE:
                //允许权限申请
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    checkPermission();
                } else {
                    // A denial only shows a toast and configuration is not started.
                    ToastUtils.shortToast("授权被拒绝，您可能无法使用部分功能");
                }
                break;
        }
    }
}
