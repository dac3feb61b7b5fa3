/*
 * Home tab fragment that shows a carousel of server-supplied banners above entries that open
 * feature screens. initView sets up the carousel and initData requests its items. The async
 * callback copies each item's image URL into mImageList in response order, hands the list to the
 * banner, registers this fragment as its click listener and starts it. OnBannerClick uses the
 * clicked position to index mBannerData, which relies on the two lists sharing that order. Each
 * entry click must first pass checkToken. When this fragment is inside HomeActivity, checkToken
 * hands the decision to that activity's device fragment; otherwise it checks a stored user record
 * and the Duer SDK login itself.
 */
package com.obnolix.xiaoqin.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.api.Api;
import com.obnolix.xiaoqin.base.BaseFragment;
import com.obnolix.xiaoqin.base.BaseWebActivity;
import com.obnolix.xiaoqin.bean.BannerRequestBody;
import com.obnolix.xiaoqin.bean.BannerResponseBean;
import com.obnolix.xiaoqin.bean.UserInfoBean;
import com.obnolix.xiaoqin.ui.activity.BaiduLoginActivity;
import com.obnolix.xiaoqin.ui.activity.BroadcastSettingsActivity;
import com.obnolix.xiaoqin.ui.activity.ConversationActivity;
import com.obnolix.xiaoqin.ui.activity.DeviceManageActivity;
import com.obnolix.xiaoqin.ui.activity.EntertainmentActivity;
import com.obnolix.xiaoqin.ui.activity.HelpActivity;
import com.obnolix.xiaoqin.ui.activity.HomeActivity;
import com.obnolix.xiaoqin.ui.activity.LoginAndBindActivity;
import com.obnolix.xiaoqin.ui.activity.NormalWebViewActivity;
import com.obnolix.xiaoqin.ui.activity.SkillCenterActivity;
import com.obnolix.xiaoqin.ui.activity.SmartHomeActivity;
import com.obnolix.xiaoqin.ui.activity.WhisperActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigFirstActivity;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;
import com.obnolix.xiaoqin.utils.GlideImageLoader;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.SkillUtils;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 小琴
 */
public class XiaoQinFragment extends BaseFragment implements OnBannerListener {

    private static final String TAG = "XiaoQinFragment";
    @Bind(R.id.banner)
    Banner mBanner;
    @Bind(R.id.tv_entertainment)
    TextView mTvEntertainment;
    @Bind(R.id.tv_skill_center)
    TextView mTvSkillCenter;
    @Bind(R.id.tv_conversation)
    TextView mTvConversation;
    @Bind(R.id.smart_home)
    TextView mSmartHome;
    @Bind(R.id.slrv_connected)
    SimpleLeftRightView mSlrvConnected;
    @Bind(R.id.slrv_device_manage)
    SimpleLeftRightView mSlrvDeviceManage;
    @Bind(R.id.slrv_cryptolalia)
    SimpleLeftRightView mSlrvCryptolalia;
    @Bind(R.id.slrv_broadcast_settings)
    SimpleLeftRightView mSlrvBroadcastSettings;
    @Bind(R.id.slrv_user_help)
    SimpleLeftRightView mSlrvUserHelp;
    /**
     * 图片集合
     */
    private ArrayList<String> mImageList = new ArrayList<>();
    /**
     * Holds the last server item list so a banner click can find its type and link. It stays null
     * until the first response with data.
     */
    private List<BannerResponseBean.DataBean> mBannerData;
    /**
     * 标题集合
     */
    private ArrayList<String> mTitleList = new ArrayList<>();

    /**
     * These codes are compared with each item's getType() in OnBannerClick: a plain web page, a
     * skill page, or a local screen.
     */
    private static final String BANNER_TYPE_NORMAL_WEBVIEW = "0";
    private static final String BANNER_TYPE_SKILL_WEBVIEW = "1";
    private static final String BANNER_TYPE_LOCAL_ACTIVITY = "2";

    @Override
    protected int getLayoutResource() {
        // This layout must contain every id the view binder looks up, or binding fails.
        return R.layout.fragment_xiaoqin;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // The banner is only configured here. It is given images and started later, when data
        // arrives.
        initBanner();
    }

    @Override
    protected void initData() {
        // The data call is asynchronous, so this returns before the banner has any content.
        getBannerData();
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        //设置banner样式(显示圆形指示器)
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器(Glide)
        mBanner.setImageLoader(new GlideImageLoader());
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播图的时间间隔
        mBanner.setDelayTime(3000);
        //设置指示器的位置(右下角)
        mBanner.setIndicatorGravity(BannerConfig.RIGHT);
    }


    /**
     * 获取轮播图的数据
     */
    private void getBannerData() {
        //发送请求获取轮播图数据
        BannerRequestBody bannerRequestBody = new BannerRequestBody("2");
        // enqueue runs the request off the calling thread. Retrofit on Android delivers onResponse
        // and onFailure on the main thread, which is why the callback can update mBanner directly.
        Api.getInstance().getApiService().getBannerInfo(bannerRequestBody).enqueue(new Callback<BannerResponseBean>() {
            @Override
            public void onResponse(Call<BannerResponseBean> call, Response<BannerResponseBean> response) {
                // Retrofit gives a null body for a non-2xx status. In that case, or when the data
                // list is missing, the banner is never started and clicks on it are never
                // registered.
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                mBannerData = response.body().getData();
                // Each item at index i adds its image at index i of mImageList, which keeps banner
                // positions aligned with mBannerData. For example, three items give three images,
                // and a click on position 1 reads the item at index 1.
                for (int i = 0; i < mBannerData.size(); i++) {
                    LogUtils.d(TAG, "onResponse: " + mBannerData.get(i).toString());
                    mImageList.add(mBannerData.get(i).getImageUrl());
                    mTitleList.add(mBannerData.get(i).getTitle());
                }
                mBanner.setImages(mImageList);
                // The click listener is registered before start(), so the first slide shown is
                // already clickable.
                mBanner.setOnBannerListener(XiaoQinFragment.this);
                mBanner.start();
            }

            @Override
            public void onFailure(Call<BannerResponseBean> call, Throwable t) {
                // A network or conversion failure leaves the banner empty. Nothing is retried.
                LogUtils.d(TAG, "Baner数据获取失败");
                t.printStackTrace();
            }
        });
    }


    @OnClick({R.id.tv_entertainment, R.id.tv_skill_center, R.id.tv_conversation, R.id.smart_home, R.id.slrv_connected, R.id.slrv_device_manage, R.id.slrv_cryptolalia, R.id.slrv_broadcast_settings, R.id.slrv_user_help})
    public void onViewClicked(View view) {
        // Every entry is gated by the login check of checkToken(); when it returns false the
        // click does nothing here.
        if (checkToken()) {
            // A click only reaches this switch when checkToken returned true. The case chosen
            // depends on the id of the clicked view, not on the view object itself.
            switch (view.getId()) {
                case R.id.tv_entertainment:
                    //娱乐
                    startActivity(EntertainmentActivity.class);
                    break;
                case R.id.tv_skill_center:
                    //技能中心
                    startActivity(SkillCenterActivity.class);
                    break;
                case R.id.tv_conversation:
                    //对话
                    startActivity(ConversationActivity.class);
                    break;
                case R.id.smart_home:
                    //智能家居
                    startActivity(SmartHomeActivity.class);
                    break;
                case R.id.slrv_connected:
                    //连网配网
                    startActivity(NetConfigFirstActivity.class);
                    break;
                case R.id.slrv_device_manage:
                    //设备管理
                    startActivity(DeviceManageActivity.class);
                    break;
                case R.id.slrv_cryptolalia:
                    //对小琴的悄悄话
                    startActivity(WhisperActivity.class);
                    break;
                case R.id.slrv_broadcast_settings:
                    //广播设置
                    startActivity(BroadcastSettingsActivity.class);
                    break;
                case R.id.slrv_user_help:
                    //使用帮助
                    startActivity(HelpActivity.class);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 检查token
     */
    private boolean checkToken() {
        // In HomeActivity the device fragment at index 2 of mFragments checks; in DeviceActivity the
        // same two logins are checked here.
        if (getActivity() instanceof HomeActivity) {
            return ((DeviceFragment) ((HomeActivity) getActivity()).mFragments[2]).checkToken();
        }
        // A missing user record stored under "XIAOQIN_INFO" opens the login-and-bind screen. The
        // Baidu login below is then not checked.
        if (SPUtils.getObject(getActivity(), "XIAOQIN_INFO", UserInfoBean.class) == null) {
            startActivity(LoginAndBindActivity.class);
            return false;
        }
        // This runs only after the stored record exists, so a user is sent to at most one login
        // screen per click.
        if (!DuerSDK.isLogin()) {
            startActivity(BaiduLoginActivity.class);
            return false;
        }
        return true;
    }

    /**
     * 轮播图点击事件
     */
    @Override
    public void OnBannerClick(int position) {
        LogUtils.d(TAG, "点击了页面" + position);
        // Before any data arrives, or when the list is empty, a click does nothing.
        if (mBannerData != null && mBannerData.size() > 0) {
            // The position is used directly as an index into mBannerData, which relies on
            // mImageList having been filled in the same order.
            BannerResponseBean.DataBean dataBean = mBannerData.get(position);
            if (dataBean != null) {
                String type = dataBean.getType();
                String linkUrl = dataBean.getLinkUrl();
                switch (type) {
                    case BANNER_TYPE_NORMAL_WEBVIEW:
                        //打开普通内嵌的webview
                        startWebViewActivity((Class<BaseWebActivity>) (Class) NormalWebViewActivity.class, linkUrl, null, false);
                        break;
                    case BANNER_TYPE_SKILL_WEBVIEW:
                        //打开技能页面
                        startWebViewActivity((Class<BaseWebActivity>) (Class) NormalWebViewActivity.class, SkillUtils.getSkillUrl(linkUrl), null, false);
                        break;
                    case BANNER_TYPE_LOCAL_ACTIVITY:
                        //本地的activity
                        break;
                    default:
                        // An unrecognised type code is ignored the same way.
                        break;
                }
            }
        }
    }
}
