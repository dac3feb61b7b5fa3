/*
 * Drives the speaker network-setup screens under Robolectric, from the three guide screens through
 * the Wi-Fi choice, the speaker choice and the connect screen, and checks what each button shows
 * or starts. Helpers set the phone's state through shadows: phoneOnWifi and phoneNetwork set the
 * connection and send the sticky connectivity broadcast, aps fills the Wi-Fi scan results, and
 * pairIntent chains them to capture the intent the Wi-Fi screen fires on next. Most tests only
 * read the started intent with next; a following screen is built from it where its own behaviour
 * is checked. setUp gives each test an application from TestSupport.fresh() with coarse location
 * granted.
 */
package com.obnolix.xiaoqin;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.smartmate.duerlink.bean.DuerApDevice;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.obnolix.xiaoqin.bean.WifiApInfoBean;
import com.obnolix.xiaoqin.ui.activity.GuideActivity;
import com.obnolix.xiaoqin.ui.activity.HomeActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigConnectActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigDeviceChoiceActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigErrorActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigFirstActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigSecondActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigThirdActivity;
import com.obnolix.xiaoqin.ui.activity.netconfig.NetConfigWifiChooseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {
    /**
     * Application whose system services and shared preferences every helper reads; replaced in
     * setUp before each test.
     */
    private Application app;
    /**
     * One list reused for every scan; aps clears and refills it, so each call replaces the access
     * points of the previous call instead of adding to them.
     */
    private final List<ScanResult> scan = new ArrayList<>();

    @Before
    public void setUp() {
        app = TestSupport.fresh();
        // Granted up front so pairing tests get past the permission check;
        // locationPermissionAskedBeforePairing denies it to see the request instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The phone joins Wi-Fi ssid on freq MHz; the system's sticky connectivity broadcast tells receivers. */
    private void phoneOnWifi(String ssid, int freq) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Callers pass 2437 for a 2.4 GHz network and 5180 for a 5 GHz one, which makes the Wi-Fi
        // screen show its red 5 GHz warning.
        shadowOf(info).setFrequency(freq);
        // The connection info is set before the broadcast in phoneNetwork, so a receiver reading
        // it on the broadcast sees the new SSID and frequency.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        phoneNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** type -1: no network. */
    private void phoneNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network; any other value becomes a connected, available
        // NetworkInfo of that type with subtype 0. Example: phoneNetwork(-1) sets null, which the
        // Wi-Fi screen shows as its no-network text.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // Sticky, so a screen started after this call still gets the latest connectivity state
        // when it registers its receiver.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Lets 10 ms of queued work run so receivers have handled the broadcast before the caller
        // asserts.
        TestSupport.idleFor(10);
    }

    /** Access points around the phone (a speaker in pairing mode has "DuerOS" in its SSID). */
    private void aps(String... ssids) {
        scan.clear();
        for (int i = 0; i < ssids.length; i++) {
            // Index i becomes the last BSSID digit, so aps("HomeNet", "DuerOS_A1B2") gives
            // DuerOS_A1B2 the BSSID 02:00:00:00:00:01; apId rebuilds the same string. All entries
            // share WPA2, -40 dBm and 2437 MHz.
            scan.add(ShadowScanResult.newInstance(ssids[i], "02:00:00:00:00:0" + i, "[WPA2]", -40, 2437));
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(scan);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned; a null intent is accepted by buildActivity.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The Wi-Fi screen, its password field filled with pw unless null. */
    private NetConfigWifiChooseActivity wifiScreen(String pw) {
        NetConfigWifiChooseActivity a = start(NetConfigWifiChooseActivity.class, null);
        TestSupport.idleFor(10);
        // Skipped for null so a password the screen prefilled from its cache stays in the field
        // for the test to read.
        if (pw != null) ((EditText) a.findViewById(R.id.et_wifi_psd)).setText(pw);
        return a;
    }

    /** On Wi-Fi HomeNet with the given APs around: the screen next asks for, after typing pw on the Wi-Fi screen. */
    private Intent pairIntent(String pw, String... aps) {
        phoneOnWifi("HomeNet", 2437);
        aps(aps);
        NetConfigWifiChooseActivity a = wifiScreen(pw);
        // Next runs the screen's checks (SSID, password, location permission, number of speaker
        // APs) and may start a screen; next(a) then returns that intent, or null if none was
        // started.
        click(a, R.id.tv_next);
        return next(a);
    }

    private static String apId(int i) {
        // Uses the DuerOS prefix and the BSSID pattern of aps, so apId(1) names the speaker behind
        // the second SSID passed to aps.
        return StandInSpeakerWorld.speakerIdOfAp("DuerOS", "02:00:00:00:00:0" + i);
    }

    private static void click(Activity a, int id) {
        TestSupport.click(a.findViewById(id));
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row see two
        // different started screens, or null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        // Null-safe, so an assertEquals on a class name also covers the case where no screen was
        // started.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static List<String> rows(RecyclerView rv) {
        // Gives the RecyclerView 20 ms to lay out rows first; only attached children are read, so
        // rows not laid out are not counted.
        TestSupport.idleFor(20);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // tv_left is read as the label of each row, both in the SSID dialog and in the speaker
            // list.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_left)).getText().toString());
        }
        return names;
    }

    private static int res(Activity a, int id) {
        // Icons and backgrounds are compared by the resource id their drawable was created from;
        // the third screen's check shows a color resource works the same way.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String str(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- steps one to three

    @Test
    public void guideStepsOneToThree() {
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the lamp's pulse can be sampled
        Activity one = start(NetConfigFirstActivity.class, null);
        assertEquals(R.mipmap.net_config_close, res(one, R.id.iv_left_up));
        assertEquals(R.mipmap.net_config_supply_bg, res(one, R.id.iv_bg));
        assertEquals(one.getString(R.string.net_config_first_tip), str(one, R.id.tv_tip));
        assertEquals(one.getString(R.string.net_config_first_next), str(one, R.id.tv_next));
        assertEquals(View.VISIBLE, one.findViewById(R.id.tv_no_bind_now).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.iv_lamp_anim).getVisibility());
        click(one, R.id.iv_left_up); // close: leaves the flow
        assertTrue(one.isFinishing());
        // Closing only finishes the first screen; no other screen is started.
        assertNull(next(one));

        one = start(NetConfigFirstActivity.class, null);
        click(one, R.id.tv_no_bind_now); // not now
        assertTrue(one.isFinishing());
        assertNull(next(one));

        one = start(NetConfigFirstActivity.class, null);
        click(one, R.id.tv_next);
        assertTrue(one.isFinishing());
        // Builds and runs the screen that one started, so the second screen can be checked as a
        // live activity.
        Activity two = TestSupport.startNext(one).get();
        assertEquals(NetConfigSecondActivity.class, two.getClass());
        assertEquals(R.mipmap.net_config_back, res(two, R.id.iv_left_up));
        assertEquals(R.mipmap.netconfig_long_press_bg, res(two, R.id.iv_bg));
        assertEquals(two.getString(R.string.net_config_second_tip), str(two, R.id.tv_tip));
        assertEquals(View.GONE, two.findViewById(R.id.tv_no_bind_now).getVisibility());
        click(two, R.id.iv_left_up);
        // The back icon and system back both start the first screen again; each next call consumes
        // one of those two intents.
        assertEquals(NetConfigFirstActivity.class.getName(), cls(next(two)));
        two.onBackPressed();
        assertEquals(NetConfigFirstActivity.class.getName(), cls(next(two)));
        click(two, R.id.tv_next);
        ActivityController<Activity> threeC = TestSupport.startNext(two);
        Activity three = threeC.get();
        assertEquals(NetConfigThirdActivity.class, three.getClass());
        assertEquals(three.getString(R.string.net_config_third_tip), str(three, R.id.tv_tip));
        assertEquals(three.getString(R.string.net_config_third_next), str(three, R.id.tv_next));
        // The third screen's background comes from a color resource, not a mipmap as on the first
        // two.
        assertEquals(R.color.color_net_config_bg, res(three, R.id.iv_bg));
        // the lamp pulses: both lamp views shown, the lamp's alpha runs 0 -> 1 -> 0 every 3 s
        View lamp = three.findViewById(R.id.iv_lamp_anim);
        assertEquals(View.VISIBLE, three.findViewById(R.id.iv_lamp_anim_bg).getVisibility());
        assertEquals(View.VISIBLE, lamp.getVisibility());
        // A pulse is counted on each rise of alpha through 0.5 between 100 ms samples; a 3 s
        // period over 6 s gives exactly two rises.
        int pulses = 0;
        float last = lamp.getAlpha(), max = 0;
        for (int t = 0; t < 60; t++) { // 6 s in 100 ms steps: two pulses
            TestSupport.idleFor(100);
            if (last < 0.5f && lamp.getAlpha() >= 0.5f) pulses++;
            last = lamp.getAlpha();
            max = Math.max(max, last);
        }
        assertEquals(2, pulses);
        // A peak above 0.95 shows each pulse reaches close to full opacity, not just past the 0.5
        // threshold.
        assertTrue(max > 0.95f);
        three.onBackPressed();
        assertEquals(NetConfigSecondActivity.class.getName(), cls(next(three)));
        click(three, R.id.tv_next);
        assertEquals(NetConfigWifiChooseActivity.class.getName(), cls(next(three)));
        threeC.pause().stop().destroy(); // the pulse ends with the screen
        // After destroy the alpha must stay exactly equal over a further second, which fails if
        // the pulse animation keeps running.
        last = lamp.getAlpha();
        TestSupport.idleFor(1000);
        assertEquals(last, lamp.getAlpha(), 0f);
    }

    // ---------------------------------------------------------------- Wi-Fi choice

    @Test
    public void wifiScreenShowsThePhonesNetwork() {
        // Caches a password for HomeNet as JSON under WIFIINFO in the xiaoqin_sp preferences
        // before the screen opens, so the screen is expected to prefill it.
        app.getSharedPreferences("xiaoqin_sp", 0).edit().putString("WIFIINFO", "{\"HomeNet\":\"pw-home\"}").commit();
        phoneOnWifi("HomeNet", 2437);
        NetConfigWifiChooseActivity a = wifiScreen(null);
        TextView tip = (TextView) a.findViewById(R.id.tv_config_tip);
        assertEquals("HomeNet", str(a, R.id.tv_wifi_ssid));
        assertEquals("pw-home", str(a, R.id.et_wifi_psd));
        assertEquals(a.getString(R.string.wifi_config_tip), tip.getText().toString());
        int red = a.getResources().getColor(R.color.wifi_warnning_attention);
        // Only checks the normal tip is not the warning red, without fixing what its usual color
        // is.
        assertFalse(tip.getCurrentTextColor() == red);

        phoneOnWifi("Office5G", 5180); // no cached password, 5 GHz
        assertEquals("Office5G", str(a, R.id.tv_wifi_ssid));
        // An SSID with no cached password empties the field instead of keeping the previous
        // network's password.
        assertEquals("", str(a, R.id.et_wifi_psd));
        assertEquals(a.getString(R.string.wifi_config_5g_warming), tip.getText().toString());
        assertEquals(red, tip.getCurrentTextColor());

        // On mobile data the SSID field shows the no-Wi-Fi text.
        phoneNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(a.getString(R.string.wifi_ssid_nowifi), str(a, R.id.tv_wifi_ssid));

        phoneNetwork(-1); // the no-network text gets its two text sizes
        CharSequence ssid = ((TextView) a.findViewById(R.id.tv_wifi_ssid)).getText();
        assertEquals(a.getString(R.string.wifi_ssid_change_attention), ssid.toString());
        AbsoluteSizeSpan[] spans = ((Spanned) ssid).getSpans(0, ssid.length(), AbsoluteSizeSpan.class);
        // The no-network text must carry exactly two AbsoluteSizeSpan spans over its length.
        assertEquals(2, spans.length);
    }

    @Test
    public void ssidListFromTheApScanWithoutSpeakerAps() {
        phoneOnWifi("HomeNet", 2437);
        // DuerOS_A1B2 has DuerOS in its SSID, so it counts as a speaker AP and must not be offered
        // as a home network.
        aps("HomeNet", "DuerOS_A1B2", "Neighbour");
        NetConfigWifiChooseActivity a = wifiScreen(null);
        click(a, R.id.tv_wifi_ssid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv_wifi_list);
        // Rows keep scan order minus speaker APs: HomeNet, DuerOS_A1B2, Neighbour becomes HomeNet,
        // Neighbour.
        assertEquals(Arrays.asList("HomeNet", "Neighbour"), rows(rv));
        // Row 1 is Neighbour; clicking it sets the SSID field and dismisses the dialog.
        rv.getChildAt(1).performClick(); // choose an SSID
        assertEquals("Neighbour", str(a, R.id.tv_wifi_ssid));
        assertFalse(dialog.isShowing());

        aps("HomeNet", "DuerOS_A1B2", "Neighbour", "Cafe"); // found by the next scan, 3 s on
        // Three seconds let the next periodic scan pick up Cafe before the dialog is opened again.
        TestSupport.idleFor(3000);
        click(a, R.id.tv_wifi_ssid);
        // The RecyclerView taken from the first dialog is read again, so the same dialog is
        // expected to be reshown with refreshed rows, Cafe last.
        assertEquals(Arrays.asList("HomeNet", "Neighbour", "Cafe"), rows(rv));

        // the scan ends with the screen: a network found after it is gone no longer reaches it
        ActivityController<NetConfigWifiChooseActivity> gone = Robolectric.buildActivity(NetConfigWifiChooseActivity.class).setup();
        gone.pause().stop().destroy();
        aps("HomeNet", "Park");
        TestSupport.idleFor(3000);
        // The destroyed screen is checked through its private mSsidList field by reflection; Park,
        // scanned after destroy, must not appear in it.
        assertFalse(ReflectionHelpers.<List<String>>getField(gone.get(), "mSsidList").contains("Park"));
    }

    @Test
    public void passwordVisibilityAndEmptyFieldToasts() {
        aps("HomeNet"); // no network announced yet: the name is empty
        NetConfigWifiChooseActivity a = wifiScreen(null);
        EditText psd = (EditText) a.findViewById(R.id.et_wifi_psd);
        // 129 is the input type before any toggle; the first tap changes it and shows the visible
        // icon, the second tap restores both.
        assertEquals(129, psd.getInputType());
        click(a, R.id.iv_show_psd);
        assertFalse(psd.getInputType() == 129);
        assertEquals(R.mipmap.net_config_wifi_psd_visible, res(a, R.id.iv_show_psd));
        click(a, R.id.iv_show_psd);
        assertEquals(129, psd.getInputType());
        assertEquals(R.mipmap.net_config_wifi_psd_invisible, res(a, R.id.iv_show_psd));

        click(a, R.id.tv_next);
        // With an empty SSID, next shows the empty-SSID toast first, before any password check.
        assertEquals(a.getString(R.string.net_config_empty_ssid), ShadowToast.getTextOfLatestToast());
        click(a, R.id.tv_wifi_ssid);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_wifi_list)).getChildAt(0).performClick();
        assertEquals("HomeNet", str(a, R.id.tv_wifi_ssid));
        click(a, R.id.tv_next);
        // SSID set but password empty gives the empty-password toast; neither case starts a
        // screen.
        assertEquals(a.getString(R.string.net_config_empty_password), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void locationPermissionAskedBeforePairing() {
        // With coarse location denied, next must request it instead of counting speaker APs.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        phoneOnWifi("HomeNet", 2437);
        aps("DuerOS_A1B2");
        NetConfigWifiChooseActivity a = wifiScreen("pw-home");
        click(a, R.id.tv_next);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started intent with this action, and
        // this next call consumes it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(a).getAction()); // asked, not paired
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // Replays the denial through the activity's callback with the request code and permissions
        // the shadow recorded.
        a.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial toast is compared verbatim.
        assertEquals("授权被拒绝，您可能无法使用部分功能", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // A grant in the callback retries pairing; with one speaker AP around it goes straight to
        // the connect screen.
        a.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(NetConfigConnectActivity.class.getName(), cls(next(a)));

        // on Android 6.0 a grant in the prompt asks for the write-settings grant first, as a later tap does
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        a = wifiScreen("pw-home");
        click(a, R.id.tv_next);
        // Discards the permission-request intent so the final assertNull sees only what the
        // callback itself starts.
        next(a);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // SDK_INT is forced to M, the release to 6.0, and the write-settings app op set to
        // errored, so after the grant the screen is expected to show the write-settings dialog and
        // start nothing.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        ShadowBuild.setVersionRelease("6.0");
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        a.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("请为应用授权修改系统设置权限", str(a, R.id.dialog_tv_content));
        assertNull(next(a));
    }

    @Test
    public void pairingStartGoesByTheNumberOfSpeakerAps() {
        phoneOnWifi("HomeNet", 2437);
        aps("HomeNet");
        NetConfigWifiChooseActivity a = wifiScreen("pw-home");
        click(a, R.id.tv_next); // none found
        // Verbatim toast for no speaker AP in the scan; the Wi-Fi screen stays open.
        assertEquals("还未发现热点设备，请确保音箱处于配网模式，并且手机开启了定位功能", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
        assertFalse(a.isFinishing());
        // the typed password is cached for this Wi-Fi
        assertEquals("{\"HomeNet\":\"pw-home\"}", app.getSharedPreferences("xiaoqin_sp", 0).getString("WIFIINFO", ""));

        aps("HomeNet", "DuerOS_A1B2"); // one found on a later scan: straight to connect with it
        // Three seconds let the periodic scan add DuerOS_A1B2 before next is tapped again.
        TestSupport.idleFor(3000);
        click(a, R.id.tv_next);
        assertConnectIntent(next(a), "DuerOS_A1B2");
        // Starting the connect screen also finishes the Wi-Fi screen.
        assertTrue(a.isFinishing());

        Intent choice = pairIntent("pw-home", "HomeNet", "DuerOS_A1B2", "DuerOS_C3D4"); // several: the speaker choice
        assertEquals(NetConfigDeviceChoiceActivity.class.getName(), cls(choice));
        WifiApInfoBean bean = choice.getBundleExtra("duerApBundle").getParcelable("duerApBean");
        // The speaker choice gets only the speaker AP names, in scan order, inside a
        // WifiApInfoBean in the duerApBundle extra; HomeNet is left out.
        assertEquals(Arrays.asList("DuerOS_A1B2", "DuerOS_C3D4"), bean.getDuerApNamesLists());
    }

    // ---------------------------------------------------------------- speaker choice

    /** From the Wi-Fi screen with two speaker APs around to the speaker choice screen. */
    private NetConfigDeviceChoiceActivity choiceScreen() {
        Intent i = pairIntent("pw-home", "HomeNet", "DuerOS_A1B2", "DuerOS_C3D4");
        // The captured intent is passed on, so the choice screen reads the same bundle the Wi-Fi
        // screen built.
        NetConfigDeviceChoiceActivity c = start(NetConfigDeviceChoiceActivity.class, i);
        TestSupport.idleFor(10);
        return c;
    }

    private static void assertConnectIntent(Intent i, String ap) {
        assertEquals(NetConfigConnectActivity.class.getName(), cls(i));
        // The chosen speaker travels as a DuerApDevice extra and the home Wi-Fi as a
        // WifiApInfoBean; callers always pair on HomeNet with pw-home.
        assertEquals(ap, ((DuerApDevice) i.getParcelableExtra("duerApDevice")).getSsid());
        WifiApInfoBean bean = i.getBundleExtra("duerApBundle").getParcelable("duerApBean");
        assertEquals("HomeNet", bean.getSsid());
        assertEquals("pw-home", bean.getPassword());
    }

    @Test
    public void speakerChoiceListsTheSpeakerAps() {
        NetConfigDeviceChoiceActivity c = choiceScreen();
        RecyclerView rv = (RecyclerView) c.findViewById(R.id.rv_device_list);
        assertEquals(Arrays.asList("DuerOS_A1B2", "DuerOS_C3D4"), rows(rv));
        // Row 1 is DuerOS_C3D4, so the connect intent must carry that AP and the choice screen
        // finishes.
        rv.getChildAt(1).performClick();
        assertConnectIntent(next(c), "DuerOS_C3D4");
        assertTrue(c.isFinishing());

        c = choiceScreen();
        // Back from the choice starts the Wi-Fi screen again and finishes this one.
        click(c, R.id.iv_left_up);
        assertEquals(NetConfigWifiChooseActivity.class.getName(), cls(next(c)));
        assertTrue(c.isFinishing());

        // next goes on with the first speaker listed, and the connect screen pairs it
        StandInSpeakerWorld.signIn();
        // Signs in to StandInSpeakerWorld and gives it HomeNet's password, so the connect screen
        // started below can complete pairing.
        StandInSpeakerWorld.setWifiPassword("HomeNet", "pw-home");
        c = choiceScreen();
        click(c, R.id.tv_next);
        Intent i = next(c);
        assertConnectIntent(i, "DuerOS_A1B2");
        assertTrue(c.isFinishing());
        Activity connect = start(NetConfigConnectActivity.class, i);
        // The connect screen is waited on until it finishes; GuideActivity follows because this is
        // the first pairing in this test's application.
        assertTrue(TestSupport.waitFor(connect::isFinishing));
        assertEquals(GuideActivity.class.getName(), cls(next(connect)));
        // apId(1) is DuerOS_A1B2, the first speaker listed; only it is bound, not DuerOS_C3D4 at
        // apId(2).
        assertTrue(StandInSpeakerWorld.isBound(apId(1)));
        assertFalse(StandInSpeakerWorld.isBound(apId(2)));
    }

    // ---------------------------------------------------------------- connect

    private Activity connect(String password) {
        // Each call rebuilds the Wi-Fi screen on HomeNet with one speaker AP around, so the intent
        // goes straight to the connect screen.
        return start(NetConfigConnectActivity.class, pairIntent(password, "HomeNet", "DuerOS_A1B2"));
    }

    @Test
    public void connectPairsTheSpeakerThenGuideOrHome() {
        StandInSpeakerWorld.signIn();
        StandInSpeakerWorld.setWifiPassword("HomeNet", "pw-home");
        Activity c = connect("pw-home");
        ImageView gif = (ImageView) c.findViewById(R.id.iv_connecting);
        // While pairing runs, the connecting image shows a GifDrawable.
        assertTrue(TestSupport.waitFor(() -> gif.getDrawable() instanceof GifDrawable));
        assertTrue(TestSupport.waitFor(c::isFinishing));
        assertEquals(GuideActivity.class.getName(), cls(next(c)));
        // Success stores false for IS_FIRST_NET_CONFIG, read here with default true; that is why
        // the second connect goes to HomeActivity.
        assertFalse(app.getSharedPreferences("xiaoqin_sp", 0).getBoolean("IS_FIRST_NET_CONFIG", true));
        assertNotNull(DuerSDK.getDuerDevice(apId(1), "YOUR_DUER_CLIENT_ID")); // among the account's bound speakers

        Activity again = connect("pw-home"); // a later pairing goes home
        assertTrue(TestSupport.waitFor(again::isFinishing));
        assertEquals(HomeActivity.class.getName(), cls(next(again)));
    }

    @Test
    public void connectFailureOpensTheErrorScreen() {
        StandInSpeakerWorld.signIn();
        StandInSpeakerWorld.setWifiPassword("HomeNet", "pw-home");
        // A password different from the one set in StandInSpeakerWorld makes pairing fail.
        Activity c = connect("wrong-pw");
        assertTrue(TestSupport.waitFor(c::isFinishing));
        assertEquals(NetConfigErrorActivity.class.getName(), cls(next(c)));
        assertFalse(StandInSpeakerWorld.isBound(apId(1)));
        // After a failure the first-pairing flag is still unset, so the default true comes back
        // and a later pairing would still lead to GuideActivity.
        assertTrue(app.getSharedPreferences("xiaoqin_sp", 0).getBoolean("IS_FIRST_NET_CONFIG", true));
    }
}
