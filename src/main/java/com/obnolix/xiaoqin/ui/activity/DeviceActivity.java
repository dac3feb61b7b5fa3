/*
 * Main device screen with a toolbar, tabs tied to a ViewPager of device pages, and a drop-down
 * popup listing known devices. On every resume it asks the presenter to check the connection and
 * refresh that list. If DuerSDK reports no login, it opens BaiduLoginActivity. It also registers
 * itself as a device-message observer and asks the device for its serial number. Replies arrive in
 * onDataChanaged, which stores the serial under SPUtils.DEVICE_SN; updateID reads the stored
 * serial and the saved UserInfoBean and posts a bind request. The presenter sends found devices
 * back through findDeviceList into the popup's adapter.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.google.gson.JsonObject;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.api.Api;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.bean.DeviceBindRequestBody;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.contract.DeviceContract;
import com.obnolix.xiaoqin.manager.DuerApiManager;
import com.obnolix.xiaoqin.manager.devicemanager.DeviceMessageSender;
import com.obnolix.xiaoqin.model.DeviceModel;
import com.obnolix.xiaoqin.presenter.DevicePresenter;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigFirstActivity;
import com.obnolix.xiaoqin.ui.adapter.DeviceViewPagerAdapter;
import com.obnolix.xiaoqin.ui.adapter.RvDeviceListAdapter;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备主页
 */
public class DeviceActivity extends BaseActivity<DevicePresenter, DeviceModel> implements DeviceContract.View, RvDeviceListAdapter.OnDialogItemClickListener, DCSDataObserver {

    private static final String TAG = "DeviceActivity";
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.vp)
    ViewPager mVp;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.view_bg)
    View mViewBg;

    /**
     * Popup view, window, list and adapter are built once in initPopWindows and reused for every
     * showing.
     */
    private View mPopView;
    private PopupWindow mPopupWindow;
    private RecyclerView mRvDeviceList;
    private RvDeviceListAdapter mRvDeviceListAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    /**
     * Connects the presenter to this view and the model, so presenter results come back through
     * the DeviceContract.View methods below.
     */
    @Override
    public void initPresenter() {
        //绑定VM
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void initView() {
        initToolBar();
        initTabLayout();
        initPopWindows();
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: ");
        //检查连接状态并刷新设备列表
        mPresenter.checkIsConnectAndRefreshDeviceList();

        //如果百度登录失效
        if (!DuerSDK.isLogin()) {
            startActivity(BaiduLoginActivity.class);
        }


        // updateSn only sends the request, so updateID right after it reads whatever serial was
        // stored earlier, not necessarily the reply to this request.
        updateSnAndID();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration that updateSn makes on each resume, so device messages stop
        // reaching this activity.
        DuerApiManager.getInstance().unregisterThirdPartyObserver(this);
    }

    private void updateSnAndID() {
        //更新SN
        updateSn();
        //自动绑定用户id(自动)
        updateID();
    }

    private void updateID() {
        // The empty default means no serial is stored yet; then nothing is bound. Nothing is bound
        // without a UserInfoBean saved under "XIAOQIN_INFO" either.
        final String sn = SPUtils.getString(mContext, SPUtils.DEVICE_SN, "");
        UserInfoBean userInfoBean = SPUtils.getObject(mContext, "XIAOQIN_INFO", UserInfoBean.class);
        if (!TextUtils.isEmpty(sn)){
            if (userInfoBean != null) {
                requestBind(sn, userInfoBean);
            }
        }
    }

    private void requestBind(String sn, UserInfoBean userInfoBean) {
        // Both callbacks only log, so success or failure is never shown to the user; the request
        // is simply sent again on every resume.
        Api.getInstance().getApiService()
                .bindDevice(new DeviceBindRequestBody(userInfoBean.getXiaoqinId(), sn, userInfoBean.getToken()))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        LogUtils.d(TAG, "账号绑定成功" + response.body());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        LogUtils.d(TAG, "账号绑定失败");
                    }
                });

    }

    /**
     * 获取设备SN号
     */
    private void updateSn() {
        //注册观察者
        DuerApiManager.getInstance().registerThirdPartyObserver(this);
        //发送消息，获取设备SN号
        DeviceMessageSender.sendToDevice(1);
    }

    /**
     * 设置ToolBar
     */
    private void initToolBar() {
        mToolbar.setTitle("");
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required; the up arrow it enables arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * 初始化TabLayout， viewpage
     */
    private void initTabLayout() {
        mVp.setAdapter(new DeviceViewPagerAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds the tabs from the adapter already set on mVp, so it must
        // follow setAdapter.
        mTabLayout.setupWithViewPager(mVp);

    }

    /**
     * 初始化PopWindows
     */
    private void initPopWindows() {
        mPopView = View.inflate(mContext, R.layout.pop_device_list, null);
        // WRAP_CONTENT is only the starting size; setPopWindowsParm then widens the window to the
        // screen.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopWindowsParm();


        mRvDeviceList = (RecyclerView) mPopView.findViewById(R.id.rv_device_list);

        //设置RecycleView
        initRv(mRvDeviceList);

    }

    /**
     * 设置PopWindowsParm
     */
    private void setPopWindowsParm() {
        //设置背景，获取焦点
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        // With a background set, a focusable, outside-touchable popup closes on Back or on a tap
        // outside it.
        mPopupWindow.setFocusable(true);
        //设置PopWindows 宽度为屏幕宽度
        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // widthPixels is the full display width, e.g. 1080 on a 1080-pixel-wide screen, replacing
        // the WRAP_CONTENT width.
        mPopupWindow.setWidth(outMetrics.widthPixels);
        //设置点击屏幕区域可以关闭
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by item click, add-device click or outside tap, hides
                // the dimming view shown by showDeviceListWindows.
                mViewBg.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 初始化RV
     */
    private void initRv(RecyclerView rvDeviceList) {
        // If pop_device_list has no rv_device_list, no adapter is created and findDeviceList
        // ignores every result.
        if (rvDeviceList != null) {
            //创建并设置Adapter
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvDeviceList.setLayoutManager(linearLayoutManager);
            mRvDeviceListAdapter = new RvDeviceListAdapter();
            mRvDeviceListAdapter.setOnDialogItemClickListener(this);
            rvDeviceList.setAdapter(mRvDeviceListAdapter);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.music:
                startActivity(MusicActivity.class);
                break;
            case R.id.device_list:
                showDeviceListWindows();
                break;
        }
        // True is returned for every item, including unknown ids, so none reaches the default
        // handling.
        return true;
    }

    /**
     * 展示设备列表
     */
    private void showDeviceListWindows() {
        //让背景变暗
        mViewBg.setVisibility(View.VISIBLE);
        //展示popWindows
        mPopupWindow.showAsDropDown(mToolbar, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单文件到 menu
        getMenuInflater().inflate(R.menu.activity_device_menu, menu);
        return true;
    }


    @Override
    public void showLoading(String title) {

    }

    @Override
    public void stopLoading() {

    }

    @Override
    public void showErrorTip(String msg) {

    }

    /**
     * 搜搜到连接过的设备列表，更新数据
     */
    @Override
    public void findDeviceList(List<DeviceBean> deviceBeen) {
        // Results that arrive before initPopWindows has created the adapter are dropped, not
        // queued.
        if (mRvDeviceListAdapter != null) {
            LogUtils.d(TAG, "findDeviceList: 搜搜到连接过的设备列表，更新数据");
            mRvDeviceListAdapter.setData(deviceBeen);
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnectedSuccessful() {

    }


    /**
     * PopWindows 条目点击回调
     */
    @Override
    public void onDialogItemClick(DeviceBean deviceBean) {
        //尝试连接列表中的设备
        mPresenter.chooseDeviceConnect(deviceBean);
        // The popup closes as soon as the connect request is handed over, without waiting for
        // onConnectedSuccessful.
        mPopupWindow.dismiss();
    }

    /**
     * 添加设备
     */
    @Override
    public void onAddDeviceClick() {
        startActivity(NetConfigFirstActivity.class);
        mPopupWindow.dismiss();
    }

    /**
     * 长按设备列表中的条目回调
     */
    @Override
    public void onLongPress(DeviceBean deviceBean) {

    }

    @Override
    public void onDataChanaged(String key, Object obj) {
        // The message text must be a JSON object whose "data" field is itself a JSON string, e.g.
        // {"dataType":"deviceInfo","data":"{\"sn\":\"A1\"}"} stores A1. Any other dataType is
        // ignored.
        String msgFromDevice = obj.toString();
        LogUtils.d(TAG, "msgFromDevice: " + msgFromDevice);
        // Any parse error, including text that is not JSON, is caught and only printed, leaving
        // the stored serial unchanged.
        try {
            JSONObject jsonObject = new JSONObject(msgFromDevice);
            String dataType = jsonObject.optString("dataType");
            String data = jsonObject.optString("data");
            if (dataType != null && "deviceInfo".equals(dataType)) {
                JSONObject dataObject = new JSONObject(data);
                String sn = dataObject.optString("sn");
                // optString gives "" for a missing sn, so a reply without one never overwrites the
                // stored serial.
                if (!TextUtils.isEmpty(sn)) {
                    //保存最新的SN
                    SPUtils.putString(mContext, SPUtils.DEVICE_SN, sn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
