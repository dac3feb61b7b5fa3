/*
 * Robolectric tests for the screens reached from the speaker tab: the device screen, speaker
 * sign-in, the 小勤 page's banner and entries, the speaker web screens and the skill center. Each
 * test starts activities through start and checks where a tap leads by popping the next started
 * intent with next. Access is gated twice: by the XIAOQIN_INFO account string in SPUtils, and by
 * StandInSpeakerWorld.signIn. With no account a gated tap opens LoginAndBindActivity. With the
 * account but no speaker sign-in it opens BaiduLoginActivity. The tests set or clear the two in
 * sequence to reach each gate.
 */
package com.obnolix.xiaoqin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.baidu.duer.smartmate.web.ui.WebViewFragment;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.ui.activity.*;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigFirstActivity;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.SkillUtils;
import com.youth.banner.Banner;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static com.obnolix.xiaoqin.SpeakerTabTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** DeviceActivity, speaker sign-in, XiaoQinFragment, the speaker web screens and the skill center. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerScreensTest extends SpeakerCase {
    /**
     * Builds the activity and runs it to resumed with setup. When i is null it uses an intent
     * naming the class. The controller goes into started, so the loop near the end of the device
     * test can pause, stop and destroy every screen it opened.
     */
    private <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i == null ? new Intent(app, cls) : i).setup();
        started.add(c);
        return c.get();
    }

    @Test
    public void deviceActivityShowsTabsListAndStoresSn() {
        assertEquals(BaiduLoginActivity.class.getName(), next(start(DeviceActivity.class, null)));   // not signed in
        SPUtils.putString(app, "XIAOQIN_INFO", ACCOUNT);
        StandInSpeakerWorld.signIn();
        DuerDevice spk = StandInSpeakerWorld.addBoundSpeaker("SPK00DD44", CLIENT, "书房");
        StandInSpeakerWorld.addLanSpeaker("SPK00DD44");
        DeviceActivity a = start(DeviceActivity.class, null);
        // Once both logins hold, the device screen starts nothing on its own; next returns null
        // because the sign-in intent from the first start was popped above.
        assertNull(next(a));
        tap(a, R.id.slrv_user_help);   // the 小勤 tab's entries, behind the account and sign-in checks
        assertEquals(HelpActivity.class.getName(), next(a));
        assertTrue((a.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // Joining the values lets one assertion check all three: 3 tabs, "小勤" as the first title
        // and "指令" as the third.
        assertEquals("3 小勤 指令", tabs.getTabCount() + " " + tabs.getTabAt(0).getText() + " " + tabs.getTabAt(2).getText());

        // One row is expected, so the popup holds two children: the speaker plus the add row.
        android.support.v7.widget.RecyclerView rv = openDeviceList(a, 1);
        // The left text joins the room name with "00DD", taken from the id SPK00DD44. The right
        // text stays 未连接 until the speaker is connected.
        assertEquals("书房-00DD|未连接", row(rv, 0));
        rv.getChildAt(0).performClick();
        // The click can connect only because the speaker was also put on the LAN above; waitFor
        // polls until DeviceManager holds it.
        assertTrue(TestSupport.waitFor(() -> DeviceManager.getInstance().getCurreDuerDevice() == spk));
        StandInSpeakerWorld.deliverThirdParty("linekong", snReport("SN-0400"));
        // An SN report on the linekong channel is stored under DEVICE_SN once a speaker is
        // current.
        assertTrue(TestSupport.waitFor(() -> "SN-0400".equals(SPUtils.getString(app, SPUtils.DEVICE_SN, ""))));
        StandInSpeakerWorld.signOut();
        tap(a, R.id.tv_skill_center);
        // The account is still stored, so speaker sign-out alone makes the skill center go to
        // speaker sign-in.
        assertEquals(BaiduLoginActivity.class.getName(), next(a));
        // Clearing xiaoqin_sp also removes the account, so the earlier gate, LoginAndBindActivity,
        // is the one reached next.
        app.getSharedPreferences("xiaoqin_sp", 0).edit().clear().commit();
        tap(a, R.id.tv_skill_center);
        assertEquals(LoginAndBindActivity.class.getName(), next(a));
        // The up button finishes the screen, matching the DISPLAY_HOME_AS_UP flag checked earlier.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        for (ActivityController<?> c : started) c.pause().stop().destroy();   // closed screens store no later SN
        started.clear();
        StandInSpeakerWorld.deliverThirdParty("linekong", snReport("SN-0500"));
        // Runs every queued main-looper task, so any handling of SN-0500 has happened before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", SPUtils.getString(app, SPUtils.DEVICE_SN, ""));   // as the cleared settings left it
    }

    @Test
    public void baiduLoginSignsIn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the second attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the sign-in tap shows a failure toast and leaves both the screen
        // and DuerSDK signed out.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity login = start(BaiduLoginActivity.class, null);
        tap(login, R.id.btn_baidu_login);
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("百度登录失败"));
        assertFalse(DuerSDK.isLogin());

        shadowOf(cm).setActiveNetworkInfo(online);
        tap(login, R.id.btn_baidu_login);
        assertTrue(login.isFinishing());
        // On success the screen finishes with RESULT_OK; SpeakerTabTest feeds this result code
        // back to home.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(DuerSDK.isLogin());
    }

    @Test
    public void xiaoQinBannerAndEntriesBehindLoginCheck() {
        HomeActivity home = start(HomeActivity.class, null);
        // Page 2 is the 小亲 tab (see the tab titles in StartHomeGuideHelpTest).
        tapTab(home, 2);
        ViewPager pages = ((Banner) home.findViewById(R.id.banner)).getViewPager();
        // The banner pages exist only after its adapter is set and two pages are built, so the
        // test polls for both.
        assertTrue(TestSupport.waitFor(() -> pages.getAdapter() != null && pages.getChildCount() == 2));
        pages.getChildAt(0).performClick();   // type "0": the link
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), web.getComponent().getClassName());
        // A type "0" banner opens NormalWebViewActivity with its link in the "url" extra.
        assertEquals("http://m.app-portal.example/activity/new", web.getStringExtra("url"));
        pages.getChildAt(1).performClick();   // type "1": the skill page
        // A type "1" banner opens the page that SkillUtils builds for the skill id.
        assertEquals(SkillUtils.getSkillUrl("weather-skill"), shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        // ids and screens are parallel arrays: ids[i] must open screens[i], so both lists must
        // change together.
        int[] ids = {R.id.tv_entertainment, R.id.tv_skill_center, R.id.tv_conversation, R.id.smart_home, R.id.slrv_connected,
                R.id.slrv_device_manage, R.id.slrv_cryptolalia, R.id.slrv_broadcast_settings, R.id.slrv_user_help};
        Class<?>[] screens = {EntertainmentActivity.class, SkillCenterActivity.class, ConversationActivity.class,
                SmartHomeActivity.class, NetConfigFirstActivity.class, DeviceManageActivity.class, WhisperActivity.class,
                BroadcastSettingsActivity.class, HelpActivity.class};
        tap(home, R.id.tv_entertainment);
        assertEquals(LoginAndBindActivity.class.getName(), next(home));
        // A second next returning null shows that the tap started exactly one screen.
        assertNull(next(home));
        SPUtils.putString(app, "XIAOQIN_INFO", ACCOUNT);
        tap(home, R.id.slrv_user_help);
        assertEquals(BaiduLoginActivity.class.getName(), next(home));
        assertNull(next(home));
        StandInSpeakerWorld.signIn();
        for (int i = 0; i < ids.length; i++) {
            tap(home, ids[i]);
            assertEquals(screens[i].getName(), next(home));
        }
    }

    /**
     * For each of the four screens, no speaker sign-in means the screen finishes at once after
     * starting BaiduLoginActivity. With sign-in and a current device, it shows a WebViewFragment
     * loaded from the SDK base URL.
     */
    @Test
    public void speakerWebScreensShowSdkPageOrAskForSignIn() {
        Class<?>[] screens = {EntertainmentActivity.class, ConversationActivity.class, SmartHomeActivity.class, WhisperActivity.class};
        // frames and types line up with screens by index. Entertainment and Conversation both use
        // frame_entertainment.
        int[] frames = {R.id.frame_entertainment, R.id.frame_entertainment, R.id.frame_smarthome, R.id.frame_whisper};
        String[] types = {"unicast", "chat_flow", "smarthome", "xiaodu_whisper"};
        for (Class<?> cls : screens) {
            Activity a = start(cls.asSubclass(Activity.class), null);
            assertTrue(a.isFinishing());
            assertEquals(BaiduLoginActivity.class.getName(), next(a));
        }
        StandInSpeakerWorld.signIn();
        // A current device is needed because its id becomes the deviceId query parameter; the
        // empty room name is not used here.
        DeviceManager.getInstance().setCurrentDevice(StandInSpeakerWorld.addBoundSpeaker("SPK00EE55", CLIENT, ""));
        for (int i = 0; i < screens.length; i++) {
            AppCompatActivity a = (AppCompatActivity) start(screens[i].asSubclass(Activity.class), null);
            assertFalse(a.isFinishing());
            WebViewFragment f = (WebViewFragment) a.getSupportFragmentManager().findFragmentById(frames[i]);
            // The expected URL is WEB_BASE_URL + type + "?deviceId=" + id; for
            // EntertainmentActivity it ends in "unicast?deviceId=SPK00EE55".
            assertEquals(DuerSDK.WEB_BASE_URL + types[i] + "?deviceId=SPK00EE55", shadowOf(f.getWebView()).getLastLoadedUrl());
        }
    }

    @Test
    public void skillCenterLoadsStoreAndBackWalksHistory() {
        // No login is set up here; the skill center is started directly and loads the store page.
        SkillCenterActivity a = start(SkillCenterActivity.class, null);
        WebView web = a.findViewById(R.id.webview);
        String store = shadowOf(web).getLastLoadedUrl();
        assertTrue(store.startsWith("https://dueros.baidu.com/skills/skill-store/"));
        // Two history entries give the WebView somewhere to go back to. The first back returns to
        // the store page and leaves the screen open; the second, with no earlier page, finishes
        // it.
        shadowOf(web).pushEntryToHistory(store);
        shadowOf(web).pushEntryToHistory(SkillUtils.getSkillUrl("weather-skill"));   // a tap on a skill in the page
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(store, web.getOriginalUrl());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
