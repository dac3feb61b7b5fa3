/*
 * Shows the speaker screen: either a tabbed ViewPager or a "no device" panel, chosen by whether a
 * stored account under "XIAOQIN_INFO" and a DuerSDK login both exist. The presenter reports device
 * lists and connection results back through the View callbacks, which fill the popup device list
 * and then ask the connected speaker for its SN. The speaker's reply arrives in onDataChanaged,
 * and a changed SN is stored in SPUtils and reported to the server with the account id and token.
 * EventBus and the DuerApiManager observer are registered during setup and removed in onDestroy.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.baidu.duer.smartmate.out.oauth.IResponseCallback;
import com.baidu.duer.smartmate.proxy.controller.DCSDataObserver;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.api.Api;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.base.BaseFragment;
import com.obnolix.xiaoqin.base.BaseWebActivity;
import com.obnolix.xiaoqin.bean.BindDeviceBean;
import com.obnolix.xiaoqin.bean.DeviceBindRequestBody;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.contract.DeviceContract;
import com.obnolix.xiaoqin.event.RefreshTokenEvent;
import com.obnolix.xiaoqin.manager.DuerApiManager;
import com.obnolix.xiaoqin.manager.devicemanager.DeviceMessageSender;
import com.obnolix.xiaoqin.model.DeviceModel;
import com.obnolix.xiaoqin.presenter.DevicePresenter;
import com.obnolix.xiaoqin.ui.activity.BaiduLoginActivity;
import com.obnolix.xiaoqin.ui.activity.LoginAndBindActivity;
import com.obnolix.xiaoqin.ui.activity.MusicActivity;
import com.obnolix.xiaoqin.ui.activity.NormalWebViewActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigFirstActivity;
import com.obnolix.xiaoqin.ui.adapter.DeviceViewPagerAdapter;
import com.obnolix.xiaoqin.ui.adapter.RvDeviceListAdapter;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 小亲界面
 */

public class DeviceFragment extends BaseFragment<DevicePresenter, DeviceModel>
        implements DeviceContract.View, RvDeviceListAdapter.OnDialogItemClickListener, DCSDataObserver {
    /**
     * Request code for LoginAndBindActivity; onActivityResult tells the two login screens apart by
     * this value and REQUEST_CODE_BAIDU_LOGIN.
     */
    private static final int REQUEST_CODE_LOGIN_BIND = 2222;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.vp)
    ViewPager mVp;
    @Bind(R.id.view_bg)
    View mViewBg;
    /**
     * Built once in initView and reused on every menu tap; it shows the device list under the
     * toolbar.
     */
    private PopupWindow mPopupWindow;
    private View mPopView;
    private RecyclerView mRvDeviceList;
    private RvDeviceListAdapter mRvDeviceListAdapter;
    /**
     * Request code for the DuerSDK login screen; a RESULT_OK reply to it re-runs showView.
     */
    private int REQUEST_CODE_BAIDU_LOGIN = 667;
    @Bind(R.id.btn_bind_device)
    Button mBtnBindDevice;
    @Bind(R.id.tv_to_buy)
    TextView mTvToBuy;
    @Bind(R.id.ll_no_device)
    LinearLayout mLlNoDevice;
    private boolean initDataFinish = false;
    private boolean shouldCheckAgain = false;

    private static final String TAG = "DeviceFragment";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_device;
    }

    /**
     * The presenter needs this view and model before any other presenter call, because its results
     * come back through this fragment's View methods.
     */
    @Override
    public void initPresenter() {
        //必须调用
        mPresenter.setVM(this, mModel);
    }

    /**
     * The popup and its adapter are built here, so findDeviceList and onConnectedSuccessful have
     * an adapter to update once the presenter replies. The EventBus registration is paired with
     * the unregister in onDestroy.
     */
    @Override
    protected void initView() {

        initToolBar();
        initTabLayout();
        initPopWindows();
        //添加下划线
        mTvToBuy.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        EventBus.getDefault().register(this);

    }

    /**
     * 恢复界面需要检测下连接状态，和刷新ID，SN
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume: 恢复小亲界面");
        mPresenter.checkIsConnectAndRefreshDeviceList();
        //恢复界面需要更新下SN和ID
        updateSnAndID();
        //尝试发送音箱
        updateXiaoQinToDevice(SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class));
    }


    /**
     * 根据小亲和百度账号的登录状态显示设备页或未登录界面
     */
    private void showView() {

        // Both checks must pass to show the pager. For example, a stored account with DuerSDK
        // logged out shows the no-device panel, whose button starts the missing login.
        UserInfoBean userInfoBean = SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class);
        //百度是否登录
        boolean isLogined = DuerSDK.isLogin();
        //如果已经登录小亲和百度帐号刷新列表，刷新完成提示已经连接的设备，如果未登录显示未登录界面
        if(userInfoBean != null && isLogined){
            mPresenter.checkIsConnectAndRefreshDeviceList();
            LogUtils.d(TAG, "initData: 账号已登录");
            mVp.setVisibility(View.VISIBLE);
            mLlNoDevice.setVisibility(View.GONE);
        }else {
            LogUtils.d(TAG, "initData: 账号未登录");
            mVp.setVisibility(View.GONE);
            mLlNoDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新小亲信息到设备
     */
    private void updateXiaoQinToDevice(UserInfoBean userInfoBean) {
        // Nothing is sent when no account is stored, when the account id is empty, or when
        // DeviceManager has no current device.
        if(userInfoBean != null ){
            String xiaoqinId = userInfoBean.getXiaoqinId();

            //只能发送当前已连接的设备
            DuerDevice duerDevice = DeviceManager.getInstance().getCurreDuerDevice();

            //判断是否连接了当前设备
            if (!TextUtils.isEmpty(xiaoqinId) && duerDevice != null) {
                LogUtils.d(TAG, "showView: 尝试发送小亲ID给音箱设备");
                BindDeviceBean bindDeviceBean = new BindDeviceBean();
                bindDeviceBean.setToken(userInfoBean.getToken());
                bindDeviceBean.setDataInfo(xiaoqinId);
                bindDeviceBean.setDataType("xiaoqinIdInfo");
                // The speaker receives the bean as JSON, with the token, the account id as data
                // and "xiaoqinIdInfo" as its type; it is sent as message type 3.
                String sendInfo = new Gson().toJson(bindDeviceBean);
                LogUtils.d(TAG, "showView: send xiaoqinIdInfo");
                //发送登录状态信息给音箱，通知绑定账号
                DeviceMessageSender.sendToDevice(3, sendInfo);
            }
        }
    }


    /**
     * 更新SN和ID
     */
    private void updateSnAndID() {
        // updateSn only asks the speaker for its info, and the reply arrives later in
        // onDataChanaged. So updateID here reports the SN that was stored on an earlier reply.
        LogUtils.d(TAG, "updateSnAndID: 恢复界面需要更新SN和ID");
        updateSn();
        updateID();
    }

    /**
     * 刷新ID
     */
    private void updateID() {
        // An empty default means no SN has been stored yet, and then no bind request is sent.
        String sn = SPUtils.getString(getActivity(), SPUtils.DEVICE_SN, "");
        UserInfoBean userInfoBean = SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class);

        if(!TextUtils.isEmpty(sn) && userInfoBean != null){
            LogUtils.d(TAG, "updateID: 账号绑定");
            requestBind(sn ,userInfoBean);
        }else {
            LogUtils.d(TAG, "updateID: 当前SN号为空，无需上报");
        }
    }

    /**
     * 绑定账号
     * @param sn
     * @param userInfoBean
     */
    private void requestBind(String sn ,UserInfoBean userInfoBean) {
        // The bind request is asynchronous, and both callbacks only log, so a failed report is not
        // retried until the next resume or SN change.
        Call<JsonObject> call = Api.getInstance().getApiService().bindDevice(
                new DeviceBindRequestBody(userInfoBean.getXiaoqinId() , sn , userInfoBean.getToken()));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // onResponse also runs for HTTP error statuses; their body is null and is logged
                // as the text "null".
                String resonseStr = String.valueOf(response.body());
                LogUtils.d(TAG, "账号绑定成功" + resonseStr);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                LogUtils.d(TAG, "账号绑定失败");
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items already in the menu, so only this fragment's menu entries
        // appear.
        menu.clear();
        inflater.inflate(R.menu.activity_device_menu, menu);
    }


    /**
     * ID改变了，需要更新音响端SN号
     */
    private void updateSn() {

        //当前登录了小亲账号，又登录百度账号
        if(isLogin()){
            LogUtils.d(TAG, "当前已登录小亲账号，已登录百度账号DuerOS SN 号更新");
            //注册监听事件
            DuerApiManager.getInstance().registerThirdPartyObserver(this);
            DeviceMessageSender.sendToDevice(1);
        }
    }

    /**
     * 百度和小青都需要登录
     */
    private boolean isLogin() {
        return SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class) != null && DuerSDK.isLogin();
    }

    private void initToolBar() {
        // Without setHasOptionsMenu the fragment's menu callbacks are not called. The title is
        // blanked so the toolbar shows no activity label. The cast requires the host to be an
        // AppCompatActivity.
        setHasOptionsMenu(true);
        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
    }

    private void initTabLayout() {
        // The pages are nested fragments, so they are managed by this fragment's child
        // FragmentManager rather than the activity's.
        mVp.setAdapter(new DeviceViewPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mVp);
    }

    private void initPopWindows() {
        // The view is inflated without a parent, so its size comes from the PopupWindow dimensions
        // given here and in setPopWindowsParm.
        mPopView = View.inflate(getActivity(), R.layout.pop_device_list, null);
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setPopWindowsParm();
        mRvDeviceList = (RecyclerView) mPopView.findViewById(R.id.rv_device_list);
        initRv(mRvDeviceList);
    }

    private void setPopWindowsParm() {
        // 必须要给Pop设置一个背景
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setFocusable(true);

        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The width is overridden to the full screen width, while the height stays WRAP_CONTENT
        // from the constructor.
        mPopupWindow.setWidth(outMetrics.widthPixels);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popwindow_anim_style);//设置动画

        // Every way of closing the popup hides the dimming view that showDeviceListWindows made
        // visible. This covers outside taps, item clicks, the add-device click and unbind
        // confirmation.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mViewBg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made by this fragment are undone here, so a destroyed fragment gets
        // no events or device data.
        EventBus.getDefault().unregister(this);
        DuerApiManager.getInstance().unregisterThirdPartyObserver(this);
    }

    private void initRv(RecyclerView rvDeviceList) {

        // If the popup layout has no list, the adapter stays null, and the presenter callbacks
        // that use it skip their updates.
        if (rvDeviceList != null) {

            rvDeviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvDeviceListAdapter = new RvDeviceListAdapter();
            mRvDeviceListAdapter.setOnDialogItemClickListener(this);
            rvDeviceList.setAdapter(mRvDeviceListAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Returning true for every id, including unknown ones, marks all menu taps as handled
        // here.
        switch (item.getItemId()) {
            case R.id.music:
                // The music screen opens only when both logins exist. Otherwise checkToken has
                // already started the missing login screen.
                if(checkToken()){
                    startActivity(MusicActivity.class);
                }

                break;
            case R.id.device_list:

                showDeviceListWindows();
                break;
            default:
                break;
        }

        return true;
    }

    private void showDeviceListWindows() {


        // The dimming view is shown first and hidden again only by the popup's dismiss listener.
        mViewBg.setVisibility(View.VISIBLE);

        mPopupWindow.showAsDropDown(mToolbar, 0, 0);


    }

    /**
     * 当前audio TAB 显示页需要获取数据
     * 因为ViewPager默认加载第一页的时候不会调用setUserVisibleHint
     * @param isVisibleToUser
     */
    private boolean mIsVisibleToUser ;
    /**
     * mIsVisibleToUser starts false and changes only here, and onMessageEvent reads it. Only a
     * change to visible runs showView, so a hint of false leaves the current layout as it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            showView();
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * 需要增加token字段，小亲token检测，百度账号是否登录检测
     */
    private void initToken() {

        //判断小亲账号是否登录
        if(SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class) != null){
            mPresenter.checkIsConnectAndRefreshDeviceList();
            //登录了小亲账号
            //未登录百度账号，跳转百度登录界面
            if(!DuerSDK.isLogin()){
                startToBaiduLogin();
            }

            //百度账号和小亲账号都登录了，更新SN和ID
            updateSnAndID();

        }else {
            //跳转登录界面
            startActivityForResult(LoginAndBindActivity.class, REQUEST_CODE_LOGIN_BIND);
        }

    }

    /**
     * Returns true only when both logins exist, and it checks the stored account first. For
     * example, with an account stored but DuerSDK logged out, it starts the DuerSDK login and
     * returns false. With no account stored, it opens LoginAndBindActivity and returns false
     * without checking DuerSDK.
     */
    public boolean checkToken() {
        //判断小亲账号是否登录
        boolean autoLogin = true;
        if(SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class) != null){
            mPresenter.checkIsConnectAndRefreshDeviceList();
            //登录了小亲账号
            //未登录百度账号，跳转百度登录界面
            if(!DuerSDK.isLogin()){
                LogUtils.d(TAG, "checkToken: 需要登录百度账号");
                autoLogin = false;
                startToBaiduLogin();
            }else {
                LogUtils.d(TAG, "checkToken: 账号已经登录完成");
                //百度账号和小亲账号都登录了，更新SN和ID
                updateSnAndID();
            }

        }else {
            LogUtils.d(TAG, "checkToken: 需要登录小青账号");
            autoLogin = false;
            //跳转登录界面
            startActivityForResult(LoginAndBindActivity.class, REQUEST_CODE_LOGIN_BIND);
        }

        return autoLogin;
    }

    private void startToBaiduLogin() {
        startActivityForResult(BaiduLoginActivity.class, REQUEST_CODE_BAIDU_LOGIN);
    }

    @Override
    public void onDataChanaged(String dataType, Object data) {
        // A deviceInfo message has a "data" field holding the SN object. optString returns a
        // nested JSONObject as its JSON text, so a nested object and an already-encoded string
        // both parse below.
        String msgFromDevice = data.toString();
        LogUtils.d(TAG, "收到音箱端刷新数据的信息 = " +msgFromDevice);

        try {
            JSONObject jsonObject = new JSONObject(msgFromDevice);
            // optString returns an empty string for a missing key, so messages without a dataType
            // fall through without effect.
            String type = jsonObject.optString("dataType");

            String dataString = jsonObject.optString("data");

            //是SN号类型
            if (type != null && "deviceInfo".equals(type)) {

                JSONObject dataObejct = new JSONObject(dataString);

                String sn = dataObejct.optString("sn");

                // An empty SN is ignored so that the stored SN is not overwritten with nothing.
                if(!TextUtils.isEmpty(sn)){
                    String oldSN = SPUtils.getString(getActivity(), SPUtils.DEVICE_SN, "");
                    // The old value is read before writing so a change can be detected. For
                    // example, an old value of "" and a new value of "A1" differ, so updateID
                    // reports A1. If "A1" arrives again, no request is sent.
                    SPUtils.putString(getActivity(), SPUtils.DEVICE_SN, sn);

                    String newSN = SPUtils.getString(getActivity(), SPUtils.DEVICE_SN, "");


                    LogUtils.d(TAG, "onDataChanaged: 旧设备SN = " + oldSN + ",新设备SN = " + newSN);

                    if(!newSN.equals(oldSN)){
                        LogUtils.d(TAG, "onDataChanaged: 重新绑定并刷新数据");
                        updateID();
                    }else{
                        LogUtils.d(TAG, "onDataChanaged: 新旧设备一致，不再发送绑定");
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The presenter's loading and error calls have no visible effect in this fragment.
     */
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
     * 设备列表和当前设备
     * @param deviceBeen
     */
    @Override
    public void findDeviceList(List<DeviceBean> deviceBeen) {
        // A list that arrives while the adapter is null is dropped.
        if (mRvDeviceListAdapter != null) {
            LogUtils.d(TAG, "findDeviceList: 搜搜到连接过的设备列表，更新数据");
            mRvDeviceListAdapter.setData(deviceBeen);
        }
    }

    /**
     * 连接成功更新数据
     */
    @Override
    public void onConnectedSuccessful() {

        LogUtils.d(TAG, "onConnectedSuccessful: 设备重新连接成功");
        if (mRvDeviceListAdapter != null) {
            mRvDeviceListAdapter.notifyDataSetChanged();
        }
        //连接成功后延时更新SN
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSn();
            }

        }, 1000);
    }

    @Override
    public void onDialogItemClick(DeviceBean deviceBean) {
        //点击后上位机连接
        mPresenter.chooseDeviceConnect(deviceBean);
        mPopupWindow.dismiss();

    }

    @Override
    public void onAddDeviceClick() {

        //跳转到网络配置界面
        startActivity(NetConfigFirstActivity.class);

        // The popup is closed after starting the network setup screen, so it is not open when the
        // user comes back.
        mPopupWindow.dismiss();
    }

    /**
     * 长按删除设备
     */
    @Override
    public void onLongPress(final DeviceBean deviceBean) {
        LogUtils.d(TAG, "clild id = " + deviceBean.getClientId() +  "device id = " + deviceBean.getDeviceId() + ",cuid = " + deviceBean.getCuid());
        // Removal happens only after the user confirms in the dialog.
        confirm(deviceBean);
    }

    public void confirm(final DeviceBean deviceBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否解除当前设备绑定");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击“确认”后的操作
                unoauthDevice(deviceBean);
                //判断当前设备和正在连接设备是否相等，相等需要断开和音响设备连接
                DuerDevice curreDuerDevice = DeviceManager.getInstance().getCurreDuerDevice();
                // The connected device's id is compared with the bean's cuid; only a match
                // disconnects the live speaker.
                if(curreDuerDevice != null && curreDuerDevice.getDeviceId().equals(deviceBean.getCuid())){
                    curreDuerDevice.disconnect();
                }

                mPresenter.checkIsConnectAndRefreshDeviceList();
                mPopupWindow.dismiss();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //点击“返回”后的操作,这里不设置没有任何操作
            }
        });
        builder.show();
    }


    /**
     * 删除设备
     * @param deviceBean
     */
    private void unoauthDevice(DeviceBean deviceBean) {
        try {

            //未绑定设备没有办法删除
            if (TextUtils.isEmpty(deviceBean.getCuid())) {
                ToastUtils.shortToast("该设备绑定异常，无法删除");
            } else {

                // The SDK looks the device up by cuid and client id; a null result means it is not
                // known, and a toast reports that.
                DuerDevice duerDevice = DuerSDK.getDuerDevice(deviceBean.getCuid() , deviceBean.getClientId());

                if(duerDevice != null){
                    //申请删除
                    duerDevice.unoauth(new IResponseCallback() {
                        @Override
                        public void onSuccess() {

                            LogUtils.d(TAG, "解除成功");
                            ToastUtils.shortToast("解绑成功");
                        }

                        @Override
                        public void onError(long code, String message) {
                            LogUtils.d(TAG, "解除失败" + message);
                            ToastUtils.shortToast("解绑失败");
                        }
                    });
                }else {
                    ToastUtils.shortToast("设备不存在");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.d(TAG, "unoauthDevice: 解绑异常");
        }


    }

    // 登录回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_LOGIN_BIND){
            //从登录界面跳转过来
            if(resultCode == BaseWebActivity.RESULT_CODE_BIND){
                LogUtils.d(TAG, "onActivityResult: 登录完成，需要检测Token");
                if(!DuerSDK.isLogin()){

                }
            }

        }else if(requestCode == REQUEST_CODE_BAIDU_LOGIN){
            //百度登录回调
            if (resultCode == Activity.RESULT_OK) {
                LogUtils.d(TAG, "onActivityResult: 百度登录完成");
                showView();
            }
        }
    }


    @OnClick({R.id.btn_bind_device, R.id.tv_to_buy})
    public void onViewClicked(View view) {
        // The bind button only triggers checkToken, whose result is ignored. Any login screen it
        // opens reports back through onActivityResult.
        switch (view.getId()) {
            case R.id.btn_bind_device:
                //登录账号

                checkToken();

                break;
            case R.id.tv_to_buy:

                // Opens NormalWebViewActivity, passing the page address under the "url" extra.
                Intent intent = new Intent();
                intent.setClass(getActivity() , NormalWebViewActivity.class);
                intent.putExtra("url" , "http://m.shop.example/mobile/app/index.jsp#/mall-detail?goodsCode=1534989173308139648289");
                startActivity(intent);
                break;
        }
    }
    /**
     * Delivered on the main thread. A refresh request is acted on only while this fragment is
     * marked visible; otherwise it is dropped, not queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshTokenEvent event) {
        if(mIsVisibleToUser && event.needRefresh){
            LogUtils.d(TAG, "onMessageEvent: 检测Token");
            checkToken();
        }
    }
}
