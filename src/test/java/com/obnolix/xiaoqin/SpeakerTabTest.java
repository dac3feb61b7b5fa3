/*
 * Tests of the speaker tab, which is page 2 of HomeActivity backed by DeviceFragment, and of the
 * messages sent to the connected speaker. The file also holds static helpers (tap, tapTab,
 * openDeviceList, row, next, snReport, lastSent) that SpeakerScreensTest imports. The tests follow
 * a speaker from the device list through DeviceManager becoming current. After that the app sends
 * an SN request, stores and server-binds each new SN reported back, and sends the account id when
 * the tab resumes. Login state comes from two sources: the XIAOQIN_INFO account and
 * StandInSpeakerWorld's sign-in. Both must hold before the tab shows speakers.
 */
package com.obnolix.xiaoqin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.baidu.duer.smartmate.out.bean.DeviceBean;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.bean.DeviceEntity;
import com.obnolix.xiaoqin.ui.activity.*;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigFirstActivity;
import com.obnolix.xiaoqin.ui.fragment.DeviceFragment;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.utils.SaveObjectUtils;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The speaker tab (DeviceFragment in HomeActivity) and the commands sent to the speaker. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerTabTest extends SpeakerCase {
    /**
     * Client id that speakers are bound under. A speaker bound under another client id, like
     * OTHER0001, is left out of the list.
     */
    static final String CLIENT = "YOUR_DUER_CLIENT_ID";
    /**
     * Account JSON stored under XIAOQIN_INFO. SN reports are bound on the server to its xiaoqinId
     * (xq10001).
     */
    static final String ACCOUNT = "{\"xiaoqinId\":\"xq10001\",\"token\":\"tk-10001-a1b2c3\"}";

    /** A tap, then the looper runs. */
    static void tap(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
        TestSupport.idleFor(10);
    }

    /**
     * Sets both gates the tab checks: the stored account and the speaker sign-in.
     */
    private void signInBoth() {
        SPUtils.putString(app, "XIAOQIN_INFO", ACCOUNT);
        StandInSpeakerWorld.signIn();
    }

    /** Home, then a tap on the speaker tab (page 2). */
    private ActivityController<HomeActivity> openTab() {
        // The controller is kept in started and returned, so a test can later pause and resume
        // home to re-run resume-time work.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        started.add(c);
        tapTab(c.get(), 2);
        return c;
    }

    /**
     * The tab row is the first child of R.id.tab, and its i-th child is tab i; idleFor(100) runs
     * the work that the switch posts.
     */
    static void tapTab(Activity home, int i) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i).performClick();
        TestSupport.idleFor(100);
    }

    /** Taps the device-list menu item and returns the popup's list once it holds rows + the add row. */
    static RecyclerView openDeviceList(Activity home, int rows) {
        // Opening the list also shows the dimming view view_bg, which is checked below. The child
        // count includes the trailing add-speaker row.
        shadowOf(home).clickMenuItem(R.id.device_list);
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_bg).getVisibility());
        RecyclerView rv = pop.getContentView().findViewById(R.id.rv_device_list);
        assertTrue(TestSupport.waitFor(() -> rv.getChildCount() == rows + 1));
        return rv;
    }

    /**
     * Returns the row's left and right text joined by "|", e.g. "客厅-00AA|未连接". For the add row the
     * right text is empty, so it reads "添加音箱|".
     */
    static String row(RecyclerView rv, int i) {
        View v = rv.getChildAt(i);
        return ((TextView) v.findViewById(R.id.tv_left)).getText() + "|" + ((TextView) v.findViewById(R.id.tv_right)).getText();
    }

    /**
     * Each call pops one started intent, so successive calls check what was started and in what
     * order; null means nothing more was started.
     */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void noDeviceViewThenLoginChainShowsPager() {
        HomeActivity home = openTab().get();
        // With no logins, the pager is hidden and the no-device view is shown instead.
        assertEquals(View.GONE, home.findViewById(R.id.vp).getVisibility());

        // bind: account login page; its userLoginInfo stores the account, then the speaker sign-in opens
        tap(home, R.id.btn_bind_device);
        // startNext builds the activity that home started, so the account page can be driven
        // directly.
        Activity login = TestSupport.startNext(home).get();
        assertEquals(LoginAndBindActivity.class, login.getClass());
        ((BridgeWebView) login.findViewById(R.id.webview)).callHandlerFromPage("userLoginInfo", ACCOUNT);
        assertTrue(login.isFinishing());
        // Home, not the account page, is the one that starts speaker sign-in.
        Intent baidu = shadowOf(home).getNextStartedActivity();
        assertEquals(BaiduLoginActivity.class.getName(), baidu.getComponent().getClassName());
        // account alone is not enough: the tab shown again still says no device
        tapTab(home, 0);
        tapTab(home, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_device).getVisibility());

        Activity baiduLogin = Robolectric.buildActivity(BaiduLoginActivity.class, baidu).setup().get();
        tap(baiduLogin, R.id.btn_baidu_login);
        assertTrue(baiduLogin.isFinishing());
        // Passes the sign-in's result code back to home as the result for the sign-in intent. With
        // both logins now held, the no-device view hides.
        shadowOf(home).receiveResult(baidu, shadowOf(baiduLogin).getResultCode(), null);
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_device).getVisibility());

        // sign-in without the account: no device view
        SPUtils.putObject(app, "XIAOQIN_INFO", null);
        tapTab(home, 0);
        tapTab(home, 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_device).getVisibility());
    }

    @Test
    public void deviceListConnectsVerifiesAndReconnectsAtNextStart() {
        signInBoth();
        StandInSpeakerWorld.addBoundSpeaker("SPK00AA11", CLIENT, "客厅");
        DuerDevice near = StandInSpeakerWorld.addBoundSpeaker("SPK00BB22", CLIENT, "");
        StandInSpeakerWorld.addLanSpeaker("SPK00BB22");
        // Bound under another client id, so it must not show: the list is opened below expecting
        // two rows.
        StandInSpeakerWorld.addBoundSpeaker("OTHER0001", "other-client", "别人的");
        HomeActivity home = openTab().get();
        RecyclerView rv = openDeviceList(home, 2);
        // Rows follow bind order here. An empty room name falls back to "小亲AI音箱", followed by the
        // "00BB" part of the id.
        assertEquals("客厅-00AA|未连接 小亲AI音箱-00BB|未连接 添加音箱|", row(rv, 0) + " " + row(rv, 1) + " " + row(rv, 2));

        rv.getChildAt(0).performClick();   // not on the LAN
        // The speaker bound as SPK00AA11 was never put on the LAN, so connecting fails with this
        // toast and no device becomes current.
        assertEquals("连接小青AI音箱失败,建议重新配对", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceManager.getInstance().getCurreDuerDevice());

        // The list is opened again before each click.
        rv = openDeviceList(home, 2);
        rv.getChildAt(1).performClick();
        assertTrue(TestSupport.waitFor(() -> DeviceManager.getInstance().getCurreDuerDevice() == near));
        assertTrue(near.isConnected());
        // Connecting stores the speaker as APP_DEVICE_INFO with its id and client id. The second
        // start below reconnects from that stored entry.
        DeviceEntity saved = XiaoQinApplication.getSaveObjectUtils().getObject("APP_DEVICE_INFO", DeviceEntity.class);
        assertEquals("SPK00BB22/" + CLIENT, saved.getId() + "/" + saved.getClientId());

        openDeviceList(home, 2).getChildAt(2).performClick();
        assertEquals(NetConfigFirstActivity.class.getName(), next(home));

        // next start: the stored speaker is connected and verified again, and listed first as connected
        near.disconnect();
        // Disconnecting and clearing the current device ensures the reconnection can come only
        // from the stored entry.
        DeviceManager.getInstance().setCurrentDevice(null);
        HomeActivity again = openTab().get();
        assertTrue(TestSupport.waitFor(() -> DeviceManager.getInstance().getCurreDuerDevice() == near && near.isConnected()));
        tapTab(again, 0);
        // Re-entering the tab refreshes the list, which now shows the connected speaker first and
        // marked 已连接.
        tapTab(again, 2);
        rv = openDeviceList(again, 2);
        assertEquals("小亲AI音箱-00BB|已连接 客厅-00AA|未连接", row(rv, 0) + " " + row(rv, 1));

        // a long press asks, then unbinds
        rv.getChildAt(0).performLongClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button confirms, and unbinding is then reported by toast; the test polls
        // for it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(StandInSpeakerWorld.isBound("SPK00BB22"));
        tapTab(again, 0);
        tapTab(again, 2);
        // After the unbind only SPK00AA11 is left, so one row plus the add row.
        assertEquals("客厅-00AA|未连接", row(openDeviceList(again, 1), 0));
    }

    @Test
    public void listedIdInLowerCaseConnectsTheSpeakerFoundNearby() {
        signInBoth();
        DuerDevice near = StandInSpeakerWorld.addBoundSpeaker("SPK00BB22", CLIENT, "");
        StandInSpeakerWorld.addLanSpeaker("SPK00BB22");
        HomeActivity home = openTab().get();
        ((DeviceFragment) home.mFragments[2]).onDialogItemClick(new DeviceBean("spk00bb22", "spk00bb22", CLIENT, ""));
        assertTrue(TestSupport.waitFor(() -> DeviceManager.getInstance().getCurreDuerDevice() == near));
    }

    @Test
    public void storedValuesAreReadBackByTheirType() {
        // Values are written straight into xiaoqin_objects, each with its own type. getValue with
        // the matching class reads each back, giving "7 true 8 1.5 x".
        app.getSharedPreferences("xiaoqin_objects", 0).edit().putInt("i", 7).putBoolean("b", true).putLong("l", 8L)
                .putFloat("f", 1.5f).putString("s", "x").commit();
        SaveObjectUtils u = XiaoQinApplication.getSaveObjectUtils();
        assertEquals("7 true 8 1.5 x", u.getValue("i", Integer.class) + " " + u.getValue("b", Boolean.class) + " "
                + u.getValue("l", Long.class) + " " + u.getValue("f", Float.class) + " " + u.getValue("s", String.class));
    }

    @Test
    public void snReportIsStoredAndBoundAndAccountIdSent() throws Exception {
        signInBoth();
        DuerDevice spk = StandInSpeakerWorld.addBoundSpeaker("SPK00BB22", CLIENT, "");
        StandInSpeakerWorld.addLanSpeaker("SPK00BB22");
        ActivityController<HomeActivity> c = openTab();
        openDeviceList(c.get(), 1).getChildAt(0).performClick();
        assertTrue(TestSupport.waitFor(() -> DeviceManager.getInstance().getCurreDuerDevice() == spk));
        TestSupport.idleFor(1100);   // a second after connecting the SN is asked for (the envelope)
        // Both calls return the same last envelope, one for the header and one for the payload.
        JSONObject h = lastSent().getJSONObject("header"), p = lastSent().getJSONObject("payload");
        assertEquals("linekong dlp.thirdparty getDeviceInfo datainfo",
                h.get("name") + " " + h.get("namespace") + " " + p.get("command") + " " + p.get("data"));
        // Each envelope carries a messageId distinct from its dialogRequestId.
        assertNotEquals(h.getString("messageId"), h.getString("dialogRequestId"));

        StandInSpeakerWorld.deliverThirdParty("linekong", snReport("SN-0001"));
        // The first SN is bound to xq10001 on the server and also stored under DEVICE_SN.
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().boundDevices("xq10001").contains("SN-0001")));
        assertEquals("SN-0001", SPUtils.getString(app, SPUtils.DEVICE_SN, ""));

        // an unchanged SN is not bound again (here: to the account now stored), a new one is
        SPUtils.putString(app, "XIAOQIN_INFO", "{\"xiaoqinId\":\"xq10002\",\"token\":\"tk-10002-d4e5f6\"}");
        StandInSpeakerWorld.deliverThirdParty("linekong", snReport("SN-0001"));
        // A report of another dataType comes between the two SN reports, and the checks below
        // still hold.
        StandInSpeakerWorld.deliverThirdParty("linekong", "{\"dataType\":\"wirelessStatus\",\"data\":\"{}\"}");
        StandInSpeakerWorld.deliverThirdParty("linekong", snReport("SN-0002"));
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().boundDevices("xq10002").contains("SN-0002")));
        // SN-0001 did not go to xq10002, since it matched the stored SN; only the changed SN-0002
        // was bound.
        assertFalse(TestSupport.server().boundDevices("xq10002").contains("SN-0001"));
        assertEquals("SN-0002", SPUtils.getString(app, SPUtils.DEVICE_SN, ""));

        // back on the tab the account id goes to the connected speaker
        c.pause().resume();
        p = lastSent().getJSONObject("payload");
        // The payload's data is itself a JSON string, so it is parsed again.
        JSONObject info = new JSONObject(p.getString("data"));
        assertEquals("bindDevice xq10002 xiaoqinIdInfo tk-10002-d4e5f6",
                p.get("command") + " " + info.get("dataInfo") + " " + info.get("dataType") + " " + info.get("token"));
    }

    /**
     * The data field is a JSON string inside JSON, hence the escaped quotes. snReport("SN-0001")
     * gives {"dataType":"deviceInfo","data":"{\"sn\":\"SN-0001\"}"}.
     */
    static String snReport(String sn) {
        return "{\"dataType\":\"deviceInfo\",\"data\":\"{\\\"sn\\\":\\\"" + sn + "\\\"}\"}";
    }

    /** The last envelope that reached the speaker. */
    static JSONObject lastSent() throws Exception {
        // Takes the newest sent message and unwraps its to_server object. With nothing sent,
        // get(-1) throws IndexOutOfBoundsException.
        List<String> sent = StandInSpeakerWorld.getSentThirdParty();
        return new JSONObject(sent.get(sent.size() - 1)).getJSONObject("to_server");
    }

    @Test
    public void musicMenuNeedsBothLoginsAndBuyLinkOpensShop() {
        HomeActivity home = openTab().get();
        // The music menu checks the same two gates in the same order: account first, then speaker
        // sign-in.
        shadowOf(home).clickMenuItem(R.id.music);
        assertEquals(LoginAndBindActivity.class.getName(), next(home));
        SPUtils.putString(app, "XIAOQIN_INFO", ACCOUNT);
        shadowOf(home).clickMenuItem(R.id.music);
        assertEquals(BaiduLoginActivity.class.getName(), next(home));
        StandInSpeakerWorld.signIn();
        shadowOf(home).clickMenuItem(R.id.music);
        assertEquals(MusicActivity.class.getName(), next(home));

        tap(home, R.id.tv_to_buy);
        Intent buy = shadowOf(home).getNextStartedActivity();
        // The buy link opens NormalWebViewActivity with a shop URL in the "url" extra.
        assertTrue(buy.getComponent().getClassName().endsWith("NormalWebViewActivity") && buy.getStringExtra("url").startsWith("http://m.shop.example/"));
    }
}
