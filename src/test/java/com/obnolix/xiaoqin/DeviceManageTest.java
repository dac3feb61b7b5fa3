/*
 * Robolectric tests drive the device manage, device info and device update screens against
 * StandInSpeakerWorld, which records the commands the app sends and lets a test push speaker
 * messages back. A test usually binds and connects a speaker with speaker(), opens a screen, feeds
 * it messages through say() and checks views, toasts, started intents and the commands read back
 * by sentCommands(). Each delivery is followed by idling the main looper so posted UI updates land
 * before the assertions. Tests with a second scenario call setUp() again midway to start from
 * freshly reset shared state.
 */
package com.obnolix.xiaoqin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.duer.smartmate.out.DuerDevice;
import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.baidu.duer.smartmate.proxy.IConnectionListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnolix.xiaoqin.app.Constant;
import com.obnolix.xiaoqin.app.DeviceManager;
import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.bean.DeviceBaseInfoBean;
import com.obnolix.xiaoqin.bean.DeviceEntity;
import com.obnolix.xiaoqin.bean.DeviceUpdateInfoBean;
import com.obnolix.xiaoqin.ui.activity.DeviceInfoActivity;
import com.obnolix.xiaoqin.ui.activity.DeviceManageActivity;
import com.obnolix.xiaoqin.ui.activity.DeviceUpdateActivity;
import com.obnolix.xiaoqin.ui.widget.view.SimpleLeftRightView;
import com.obnolix.xiaoqin.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device manage, device info and device update, against the speaker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManageTest {
    /**
     * Toast a manage-screen row shows when there is no current speaker; checked both with no
     * speaker at all and after a successful unbind.
     */
    private static final String NOT_BOUND = "请先进行设备绑定";

    @Before
    public void setUp() {
        // Resets the shared app, speaker and preference state; infoRowOpensDeviceInfo relies on
        // this, since its second half expects no stored SN after calling setUp() again.
        TestSupport.fresh();
        // A static flag, so it is set again on every reset; the red-dot checks in
        // manageShowsSpeakerStateAndOpensVersionRow start from it being true.
        Constant.SHOW_RED_DOT = true;
    }

    /** A speaker bound to the signed-in account, connected on the LAN and made current, as the speaker tab does. */
    private static DuerDevice speaker(String name) {
        // The bound and the LAN entry share the id "A1B2", which the unbind test later checks with
        // isBound and also puts in the saved DeviceEntity.
        StandInSpeakerWorld.signIn();
        DuerDevice d = StandInSpeakerWorld.addBoundSpeaker("A1B2", "YOUR_DUER_CLIENT_ID", name);
        StandInSpeakerWorld.addLanSpeaker("A1B2");
        // The listener does nothing because the tests look at the device and the speaker world
        // afterwards, not at these callbacks.
        d.connect(RuntimeEnvironment.getApplication(), new IConnectionListener() {
            public void onConnected() { }
            public void onLocalConnected() { }
            public void onConnectionFailed() { }
            public void onDisconnected() { }
        });
        // Runs what connect posted to the main looper, so that work is done before the device
        // becomes current.
        shadowOf(getMainLooper()).idle();
        // The screens read the speaker through DeviceManager; tests that skip speaker() therefore
        // run with no current device.
        DeviceManager.getInstance().setCurrentDevice(d);
        return d;
    }

    /**
     * Wraps a payload the way speaker messages arrive: data stays a JSON string inside the outer
     * object, so say("wirelessStatus", "{\"btStatus\":2}") delivers
     * {"dataType":"wirelessStatus","data":"{\"btStatus\":2}"}. Only the "linekong" channel is used
     * here; a message on another channel is shown to be ignored in updateShowsInfoAndChecksUpdate.
     */
    private static void say(String dataType, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("dataType", dataType);
        o.addProperty("data", data);
        StandInSpeakerWorld.deliverThirdParty("linekong", o.toString());
        // Idles so the handler's UI updates are visible to the very next assertion.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads the command name of each recorded outgoing message at to_server.payload.command,
     * keeping send order; a message without that path makes Gson return null and the chain throw a
     * NullPointerException.
     */
    private static List<String> sentCommands() {
        List<String> out = new ArrayList<>();
        for (String s : StandInSpeakerWorld.getSentThirdParty()) {
            out.add(new JsonParser().parse(s).getAsJsonObject().getAsJsonObject("to_server")
                    .getAsJsonObject("payload").get("command").getAsString());
        }
        return out;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is returned
        // so a test can later pause, stop and destroy it, or see which activity it holds after a
        // rebuild.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static DeviceManageActivity openManage() {
        DeviceManageActivity a = open(DeviceManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceManageActivity.class)).get();
        // Lets the requests and reads started on open finish before the caller checks anything.
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static SimpleLeftRightView row(Activity a, int id) {
        return (SimpleLeftRightView) a.findViewById(id);
    }

    /**
     * The red dot is a child view of the version row, shown or hidden only by its visibility.
     */
    private static boolean redDot(Activity a) {
        return row(a, R.id.slrv_version_info).findViewById(R.id.iv_dot_red).getVisibility() == View.VISIBLE;
    }

    /**
     * Base info as the speaker sends it: the manage screen reads ssid, btStatus and firewareVer,
     * the info screen sn, btMac and wifiMac; btStatus 1 is shown as not connected.
     */
    private static final String BASE_INFO = "{\"sn\":\"SN0042\",\"ssid\":\"HomeNet\",\"btStatus\":1,\"firewareVer\":\"1.0.3\","
            + "\"btMac\":\"BT:01\",\"wifiMac\":\"WF:02\"}";

    /** Device manage: name read, commands sent on open, the three messages, the red dot once, the version row. */
    @Test
    public void manageShowsSpeakerStateAndOpensVersionRow() {
        speaker("客厅音箱");
        DeviceManageActivity a = openManage();
        // The name is filled in after open, so the check polls instead of reading once.
        assertTrue(TestSupport.waitFor(() -> "客厅音箱".equals(row(a, R.id.slrv_device_name).getRightText())));
        // Opening sends exactly these two commands, in this order, and nothing else on the
        // third-party channel.
        assertEquals(Arrays.asList("getDeviceInfo", "getUpdataInfo"), sentCommands());
        assertTrue(StandInSpeakerWorld.getCommands().contains("getDeviceInfo()"));

        // A non-empty SSID makes the Wi-Fi status read connected, while btStatus 1 gives the
        // not-connected Bluetooth text.
        say("deviceInfo", BASE_INFO);
        assertEquals("HomeNet", text(a, R.id.tv_wifi_ssid));
        assertEquals("已连接", text(a, R.id.tv_connected_status));
        assertEquals("未连接", text(a, R.id.tv_bt_status));
        assertEquals("1.0.3", row(a, R.id.slrv_version_info).getRightText());

        // wirelessStatus overrides the base info: btStatus 2 turns Bluetooth to connected and
        // selects its icon view; the next message, with an empty SSID, deselects the SSID view and
        // btStatus 1 sets Bluetooth back.
        say("wirelessStatus", "{\"btStatus\":2,\"wifiSsid\":\"Office\"}");
        assertEquals("Office", text(a, R.id.tv_wifi_ssid));
        assertEquals("已连接", text(a, R.id.tv_bt_status));
        assertTrue(a.findViewById(R.id.tv_bt).isSelected());
        say("wirelessStatus", "{\"btStatus\":1,\"wifiSsid\":\"\"}");
        assertEquals("未连接", text(a, R.id.tv_bt_status));
        assertFalse(a.findViewById(R.id.tv_wifi_ssid).isSelected());

        // An updateInfo with resultCode 401 leaves the dot hidden; 201 shows it.
        say("updateInfo", "{\"resultCode\":401,\"currentVer\":\"1.0.3\"}");
        assertFalse(redDot(a));
        say("updateInfo", "{\"resultCode\":201,\"currentVer\":\"1.0.3\",\"verDesc\":\"修复\"}");
        assertTrue(redDot(a));

        // The version row hands the last received update info to DeviceUpdateActivity under the
        // "UpdateInfo" extra and hides the dot; a further 201 does not bring it back on this
        // screen.
        TestSupport.click(row(a, R.id.slrv_version_info));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1.0.3", ((DeviceUpdateInfoBean) next.getSerializableExtra("UpdateInfo")).getCurrentVer());
        assertFalse(redDot(a));
        say("updateInfo", "{\"resultCode\":201,\"currentVer\":\"1.0.3\"}");
        assertFalse(redDot(a));
    }

    /** Device manage: an empty name is set to the default and shown; the rename dialog, its empty-name toast and a confirmed new name. */
    @Test
    public void emptyNameGetsDefaultAndRenameDialog() {
        DuerDevice d = speaker("");
        DeviceManageActivity a = openManage();
        // An empty name is replaced by the default and written back to the device itself, not only
        // to the row.
        assertTrue(TestSupport.waitFor(() -> "小亲AI音箱".equals(row(a, R.id.slrv_device_name).getRightText())));
        assertEquals("小亲AI音箱", d.getDeviceName());

        TestSupport.click(row(a, R.id.slrv_device_name));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText et = (EditText) dialog.findViewById(R.id.et_device_name);
        assertEquals("小亲AI音箱", et.getText().toString());
        // Whitespace-only input counts as empty: confirm only toasts and the dialog stays open.
        et.setText("   ");
        TestSupport.click(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请输入新的设备名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        et.setText("卧室");
        TestSupport.click(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
        // The rename result is applied on the main looper, so row, toast and device name are
        // checked after idling.
        shadowOf(getMainLooper()).idle();
        assertEquals("卧室", row(a, R.id.slrv_device_name).getRightText());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("卧室", d.getDeviceName());
    }

    /** Device manage: a closed manage screen is let go (the speaker SDK keeps none of its observers). */
    @Test
    public void closedManageScreenIsReleased() {
        speaker("客厅音箱");
        // Opened and closed in a helper so that, once it returns, the weak reference is the only
        // one the test holds to the activity.
        WeakReference<DeviceManageActivity> closed = openAndClose();
        assertTrue(TestSupport.released(closed));
    }

    private static WeakReference<DeviceManageActivity> openAndClose() {
        ActivityController<DeviceManageActivity> c = open(DeviceManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceManageActivity.class));
        assertTrue(TestSupport.waitFor(() -> "客厅音箱".equals(row(c.get(), R.id.slrv_device_name).getRightText())));
        // Destroyed before the weak reference is taken; released() then checks that nothing still
        // holds the activity.
        c.pause().stop().destroy();
        return new WeakReference<>(c.get());
    }

    /** Device manage: without a speaker every row only toasts. */
    @Test
    public void rowsWithoutSpeakerOnlyToast() {
        // No speaker() call, so there is no current device.
        DeviceManageActivity a = openManage();
        for (int id : new int[]{R.id.slrv_device_name, R.id.slrv_version_info, R.id.slrv_device_info, R.id.btn_disconnect_device}) {
            // Reset before each click so each assertion sees that row's own toast, not one left by
            // the previous row.
            ShadowToast.reset();
            TestSupport.click(a.findViewById(id));
            assertEquals(NOT_BOUND, ShadowToast.getTextOfLatestToast());
        }
        // Besides toasting, no row may start a screen, open a dialog or send a speaker command.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(StandInSpeakerWorld.getSentThirdParty().isEmpty());
    }

    /** Device manage: unbind and disconnect clear the stored and current speaker and rebuild the screen; a failed unbind keeps them. */
    @Test
    public void unbindClearsSpeakerAndRebuilds() {
        DuerDevice d = speaker("客厅音箱");
        // A saved device under "APP_DEVICE_INFO", so the test can check that the unbind removes
        // it.
        DeviceEntity stored = new DeviceEntity();
        stored.setId("A1B2");
        XiaoQinApplication.getSaveObjectUtils().setObject("APP_DEVICE_INFO", stored);
        ActivityController<DeviceManageActivity> c = open(DeviceManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceManageActivity.class));
        DeviceManageActivity a = c.get();
        TestSupport.click(a.findViewById(R.id.btn_disconnect_device));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("如解除绑定，您就无法控制和使用小亲了", text(dialog.findViewById(R.id.dialog_tv_content)));
        // Confirming unbinds on the speaker side, disconnects, clears the current device and the
        // saved entry, then rebuilds the screen.
        TestSupport.click(dialog.findViewById(R.id.bt_confirm));
        shadowOf(getMainLooper()).idle();
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(StandInSpeakerWorld.isBound("A1B2"));
        assertNull(StandInSpeakerWorld.getConnectedSpeaker());
        assertNull(DeviceManager.getInstance().getCurreDuerDevice());
        assertNull(XiaoQinApplication.getSaveObjectUtils().getObject("APP_DEVICE_INFO", DeviceEntity.class));
        // The controller now holds a new activity instance, so the screen was rebuilt, and its
        // info row behaves as with no speaker.
        DeviceManageActivity rebuilt = c.get();
        assertNotSame(a, rebuilt);
        TestSupport.click(rebuilt.findViewById(R.id.slrv_device_info));
        assertEquals(NOT_BOUND, ShadowToast.getTextOfLatestToast());

        // failure: the speaker SDK is signed out, the unbind is refused and nothing is cleared
        setUp();
        // The failure case, from the state setUp() reset just above.
        DuerDevice d2 = speaker("客厅音箱");
        DeviceManageActivity b = openManage();
        // Signed out only after the screen is open, so opening still works but the unbind is
        // refused.
        StandInSpeakerWorld.signOut();
        TestSupport.click(b.findViewById(R.id.btn_disconnect_device));
        TestSupport.click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt_confirm));
        shadowOf(getMainLooper()).idle();
        assertEquals("解绑失败！", ShadowToast.getTextOfLatestToast());
        // On failure the very same device stays current and the speaker stays bound.
        assertSame(d2, DeviceManager.getInstance().getCurreDuerDevice());
        assertTrue(StandInSpeakerWorld.isBound("A1B2"));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Device info: the info row hands the base info to DeviceInfoActivity, which shows SN and MACs and stores the SN; without it the rows stay empty. */
    @Test
    public void infoRowOpensDeviceInfo() {
        speaker("客厅音箱");
        DeviceManageActivity a = openManage();
        say("deviceInfo", BASE_INFO);
        // The info row starts DeviceInfoActivity; startNext launches that intent so its screen can
        // be read.
        TestSupport.click(row(a, R.id.slrv_device_info));
        Activity info = TestSupport.startNext(a).get();
        assertTrue(info instanceof DeviceInfoActivity);
        assertEquals("SN0042", row(info, R.id.slrv_device_sn).getRightText());
        assertEquals("WF:02", row(info, R.id.slrv_wifi_mac).getRightText());
        assertEquals("BT:01", row(info, R.id.slrv_bt_mac).getRightText());
        // Showing the info also saves the SN in preferences under DEVICE_SN.
        assertEquals("SN0042", SPUtils.getString(info, SPUtils.DEVICE_SN, null));

        setUp();
        // Opened without the base-info extra: the rows read empty and no SN is saved.
        Activity bare = open(DeviceInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), DeviceInfoActivity.class)).get();
        assertEquals("", row(bare, R.id.slrv_device_sn).getRightText());
        assertEquals("", row(bare, R.id.slrv_bt_mac).getRightText());
        assertNull(SPUtils.getString(bare, SPUtils.DEVICE_SN, null));
    }

    /**
     * Builds the "UpdateInfo" extra as the manage screen sends it, a DeviceUpdateInfoBean parsed
     * from JSON; null leaves the extra out.
     */
    private static DeviceUpdateActivity openUpdate(String updateInfoJson) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DeviceUpdateActivity.class);
        if (updateInfoJson != null) {
            i.putExtra("UpdateInfo", new Gson().fromJson(updateInfoJson, DeviceUpdateInfoBean.class));
        }
        DeviceUpdateActivity u = open(DeviceUpdateActivity.class, i).get();
        shadowOf(getMainLooper()).idle();
        return u;
    }

    /** Device update: update info from the extra and from the speaker, check update, and the delayed "already latest". */
    @Test
    public void updateShowsInfoAndChecksUpdate() {
        speaker("客厅音箱");
        // Info from the extra fills version and description at once, and resultCode 201 toasts
        // that an update package was found; the screen still asks the speaker once with
        // getUpdataInfo.
        DeviceUpdateActivity u = openUpdate("{\"resultCode\":201,\"currentVer\":\"1.0.3\",\"verDesc\":\"修复若干问题\"}");
        assertEquals("当前版本：1.0.3", text(u, R.id.tv_device_version));
        assertEquals("修复若干问题", text(row(u, R.id.slrv_update_content).findViewById(R.id.tv_left)));
        assertEquals("检测到系统更新包", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("getUpdataInfo"), sentCommands());

        // Sent on the "other" channel, so the screen ignores it and the version stays 1.0.3
        // although the payload carries "9".
        StandInSpeakerWorld.deliverThirdParty("other", "{\"dataType\":\"updateInfo\",\"data\":\"{\\\"currentVer\\\":\\\"9\\\"}\"}");
        shadowOf(getMainLooper()).idle();
        assertEquals("当前版本：1.0.3", text(u, R.id.tv_device_version));
        // An updateInfo from the speaker replaces version and description whatever its resultCode.
        say("updateInfo", "{\"resultCode\":401,\"currentVer\":\"1.0.4\",\"verDesc\":\"新版\"}");
        assertEquals("当前版本：1.0.4", text(u, R.id.tv_device_version));
        assertEquals("新版", text(row(u, R.id.slrv_update_content).findViewById(R.id.tv_left)));

        Button check = (Button) u.findViewById(R.id.btn_check_update);
        TestSupport.click(check);
        // updateNow follows the getUpdataInfo sent on open, and the button stays disabled until an
        // answer.
        assertEquals("updateNow", sentCommands().get(1));
        assertFalse(check.isEnabled());
        // resultCode 401 after updateNow schedules the latest-version toast 2000 ms later: absent
        // at 1900 ms, shown at 2000 ms, with the button enabled by then.
        say("resultCode", "401");
        TestSupport.idleFor(1900);
        assertFalse(ShadowToast.showedToast("已经是最新版本了"));
        TestSupport.idleFor(100);
        assertTrue(ShadowToast.showedToast("已经是最新版本了"));
        assertTrue(check.isEnabled());
        // Since an answer came, the no-contact toast for updateNow never appears, even 10000 ms
        // after the click.
        TestSupport.idleFor(8000);
        assertFalse(ShadowToast.showedToast("与设备断开了连接，无法请求升级"));

        // a download starting within the 2 s withdraws the toast
        ShadowToast.reset();
        // With toasts reset, any toast at all would break the zero count; the download message
        // arrives well inside the 2 s.
        TestSupport.click(check);
        say("resultCode", "401");
        say("downloadInfo", "{\"downloadCode\":310,\"progress\":5}");
        TestSupport.idleFor(9000);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** Device update: each download status shows its text and progress; failure codes enable the button again. */
    @Test
    public void downloadStatusesShowTextAndProgress() {
        speaker("客厅音箱");
        DeviceUpdateActivity u = openUpdate(null);
        Button check = (Button) u.findViewById(R.id.btn_check_update);
        ProgressBar pb = (ProgressBar) u.findViewById(R.id.pb_update);
        // Each case holds the download code, the progress sent, the task text after the prefix,
        // and whether that code enables the button again; 328 gives different texts at progress 50
        // and 90.
        Object[][] cases = {
                {310, 40, "下载中,当前进度:40%", false}, {320, 0, "下载成功", false}, {321, 0, "Reset包验证成功", false},
                {322, 0, "Reset包验更新成功，再次检测版本更新", false}, {326, 0, "OTA包校验成功", false},
                {327, 60, "正在验证OTA包完整性,当前进度:60%", false}, {328, 50, "正在复制OTA包,请稍后...", false},
                {328, 90, "设备即将重启，升级可能需要2-3分钟，请勿断电", false}, {329, 100, "设备即将重启，升级可能需要2-3分钟，请勿断电", false},
                {330, 0, "当前网络不稳定，升级包下载失败", true}, {331, 0, "当前网络不稳定，升级包下载失败", true},
                {332, 0, "Reset包更新失败", true}, {337, 0, "OTA包验证失败，建议您换个时间再尝试更新", true},
                {338, 0, "OTA包复制失败，建议您换个时间再尝试更新", true}, {339, 0, "系统权限异常，建议戳底部Reset键来恢复出厂设置", true}};
        for (Object[] c : cases) {
            // Disabled before each message so an enabled button can only come from that code.
            check.setEnabled(false);
            say("downloadInfo", "{\"downloadCode\":" + c[0] + ",\"progress\":" + c[1] + "}");
            assertEquals("当前任务：" + c[2], text(u, R.id.tv_current_task));
            assertEquals(View.VISIBLE, u.findViewById(R.id.tv_current_task).getVisibility());
            assertEquals("code " + c[0], c[3], check.isEnabled());
            // Codes 310, 327 and 329 show the bar with the sent progress; failure codes and 328
            // hide it as INVISIBLE; the bar is not checked for the other success codes.
            if ((int) c[0] == 310 || (int) c[0] == 327 || (int) c[0] == 329) {
                assertEquals(c[1], pb.getProgress());
                assertEquals(View.VISIBLE, pb.getVisibility());
            } else if ((boolean) c[3] || (int) c[0] == 328) {
                assertEquals(View.INVISIBLE, pb.getVisibility());
            }
        }
    }

    /** Device update: no answer on open, and no answer to check update after earlier contact, each end in the no-contact toast. */
    @Test
    public void noContactToasts() {
        speaker("客厅音箱");
        DeviceUpdateActivity u = openUpdate(null);
        // Without the extra the version shows a fetching placeholder until the speaker answers.
        assertEquals("当前版本：正在获取…", text(u, R.id.tv_device_version));
        // No answer within 12000 ms gives exactly one no-contact toast.
        TestSupport.idleFor(12000);
        assertEquals("无法与设备建立连接，检测当前版本内容失败", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // An answer now arrives, so the check below exercises the updateNow timeout, not the one
        // on open.
        say("updateInfo", "{\"resultCode\":401,\"currentVer\":\"1.0.4\"}");
        Button check = (Button) u.findViewById(R.id.btn_check_update);
        TestSupport.click(check);
        // With no reply 8000 ms after updateNow the disconnect toast appears and the button is
        // enabled again.
        TestSupport.idleFor(8000);
        assertEquals("与设备断开了连接，无法请求升级", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(check.isEnabled());
    }
}
