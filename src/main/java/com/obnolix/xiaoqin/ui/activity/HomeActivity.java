/*
 * Main screen that shows four fragments (news, video, device, me) in a pager linked to a bottom
 * tab bar. initView builds the tab controller, the fragment list and the pager in that order,
 * because initViewPager links the pager to the mNavigationController that initTab creates.
 * initData starts the push SDK and registers with EventBus, so onMessageEvent can switch tabs when
 * a ChangeFragmentEvent is posted, and onDestroy unregisters. onBackPressed closes the screen only
 * on a second press within EXIT_TIMEOUT.
 */
package com.obnolix.xiaoqin.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;

import butterknife.Bind;

import com.igexin.sdk.PushManager;
import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.base.BaseActivity;
import com.obnolix.xiaoqin.event.ChangeFragmentEvent;
import com.obnolix.xiaoqin.push.GeIntentService;
import com.obnolix.xiaoqin.push.GePushService;
import com.obnolix.xiaoqin.ui.adapter.HomeViewPagerAdapter;
import com.obnolix.xiaoqin.ui.fragment.DeviceFragment;
import com.obnolix.xiaoqin.ui.fragment.MeFragment;
import com.obnolix.xiaoqin.ui.fragment.NewsFragment;
import com.obnolix.xiaoqin.ui.fragment.VideoFragment;
import com.obnolix.xiaoqin.ui.widget.NoTouchViewPager;
import com.obnolix.xiaoqin.ui.widget.SpecialTab;
import com.obnolix.xiaoqin.ui.widget.SpecialTabRound;
import com.obnolix.xiaoqin.utils.LogUtils;
import com.obnolix.xiaoqin.utils.ToastUtils;

import java.util.ArrayList;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";

    @Bind(R.id.viewPager)
    NoTouchViewPager mViewPager;
    @Bind(R.id.tab)
    PageNavigationView mTab;

    private NavigationController mNavigationController;
    // 退出时间
    private static final int EXIT_TIMEOUT = 3000;
    // 是否退出
    private boolean isExit = false;
    /**
     * This order fixes the page indices that ChangeFragmentEvent uses: 0 news, 1 video, 2 device,
     * 3 me. It must match the tab order in initTab.
     */
    public Fragment[] mFragments = new Fragment[]{
            new NewsFragment(), new VideoFragment(),
            new DeviceFragment(), new MeFragment()};
    private ArrayList<Fragment> mFragmentList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // 初始化BottomNavigation
        initTab();
        // 初始化Fragment
        initFragment();
        // 初始化ViewPager
        initViewPager();
    }

    /**
     * Registration here pairs with the unregister in onDestroy. Because onMessageEvent is not
     * marked sticky, events posted before this call do not reach it.
     */
    @Override
    public void initData() {
        // 初始化个推
        initPush();

        // 注册订阅
        EventBus.getDefault().register(this);
    }


    /**
     * 初始化个推
     */
    private void initPush() {
        // 注册 SDK广播，并初始化
        PushManager.getInstance().initialize(this.getApplicationContext(), GePushService.class);
        // 注册 IntentService 后台服务用于维持socket长连接
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeIntentService.class);
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < mFragments.length; i++) {
            mFragmentList.add(mFragments[i]);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mViewPager.setAdapter(new HomeViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // With four pages, a limit of 3 keeps all three off-screen fragments alive, so switching
        // tabs does not tear a page down.
        mViewPager.setOffscreenPageLimit(3);
        // Links tab selection to pager pages and needs the controller that initTab builds.
        mNavigationController.setupWithViewPager(mViewPager);
    }

    /**
     * 初始化BottomNavigation
     */
    private void initTab() {
        // Tabs are added in the same order as mFragments, so tab i selects page i.
        mNavigationController = mTab.custom()
                // 默认渲染
                .addItem(newItem(R.mipmap.tab_icon_news_normal, R.mipmap.tab_icon_news_selected, getString(R.string.home_tab_news)))
                .addItem(newItem(R.mipmap.tab_icon_video_normal, R.mipmap.tab_icon_video_selected, getString(R.string.home_tab_video)))
                .addItem(newItem(R.mipmap.tab_icon_xiaoqin_normal, R.mipmap.tab_icon_xiaoqin_selected, getString(R.string.home_tab_xiaoqin)))
                .addItem(newItem(R.mipmap.tab_icon_me_normal, R.mipmap.tab_icon_me_selected, getString(R.string.home_tab_me)))
                .build();
    }


    /**
     * Builds one tab item with the given normal and checked icons and label. The text is gray by
     * default and #e10736 when checked.
     */
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.GRAY);
        mainTab.setTextCheckedColor(Color.parseColor("#e10736"));
        return mainTab;
    }

    private BaseTabItem newRoundItem(int drawable, int checkedDrawable, String text) {
        SpecialTabRound mainTab = new SpecialTabRound(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.GRAY);
        mainTab.setTextCheckedColor(Color.parseColor("#e10736"));
        return mainTab;
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at t=0 sets isExit and schedules a reset at t=3000 ms. A second
        // press at t=1500 ms finishes the activity, while one at t=3500 ms only shows the toast
        // again.
        if (isExit) {
            finish();
        } else {
            ToastUtils.shortToast("再次单击将退出程序");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    isExit = false;//延迟3秒后重置退出标志为false
                }
            }, EXIT_TIMEOUT);
            isExit = true;
        }
    }

    /**
     * 接受Webview里面传递过来的事件 切换fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFragmentEvent event) {
        int fragmentIndex = event.fragmentIndex;
        // Indices outside 0..3 are ignored; for example, an event with index 4 changes nothing.
        if (fragmentIndex >= 0 && fragmentIndex < mFragments.length) {
            LogUtils.d(TAG, "onMessageEvent: 切换Fragment，其索引 = " + fragmentIndex);
            // Selecting the tab also moves the pager, through the link made in initViewPager.
            mNavigationController.setSelect(fragmentIndex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销订阅
        EventBus.getDefault().unregister(this);
    }
}
