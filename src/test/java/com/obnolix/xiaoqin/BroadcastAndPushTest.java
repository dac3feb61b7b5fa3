/*
 * Robolectric tests of two features. The broadcast settings screen reads the device SN and the
 * stored account, fetches the server's status into the switch and PUSH_STATUS, and sends "0" for
 * on or "1" for off on each toggle. A missing SN, a missing account, an HTTP error and a closed
 * port each leave the switch in a set state with a set toast. The push tests feed payloads through
 * PushManager into GeIntentService and check which activity, if any, it starts. They also check
 * that client id and service pid events rebind the alias to the stored account.
 */
package com.obnolix.xiaoqin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.Switch;

import com.igexin.sdk.PushManager;
import com.obnolix.xiaoqin.push.GeIntentService;
import com.obnolix.xiaoqin.ui.activity.BroadcastSettingsActivity;
import com.obnolix.xiaoqin.ui.activity.BrocastWebViewActivity;
import com.obnolix.xiaoqin.ui.activity.HomeActivity;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BroadcastAndPushTest {
    /**
     * Account id and token for the default login; together with the SN, the id keys the server's
     * broadcast status.
     */
    private static final String ID = "xq10001", TOKEN = "tk-10001-a1b2c3";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Same file name as SPUtils uses. commit writes synchronously, so every test starts with
        // no SN, account or status.
        app.getSharedPreferences("xiaoqin_sp", 0).edit().clear().commit();
        // Makes sure the shared test server is running, since serverErrorsAndNetworkFailure
        // replaces it for a while.
        TestSupport.server();
    }

    private void login(String id, String token) {
        // Stores the account under XIAOQIN_INFO as JSON holding xiaoqinId and token.
        SPUtils.putString(app, "XIAOQIN_INFO", "{\"xiaoqinId\":\"" + id + "\",\"token\":\"" + token + "\"}");
    }

    private Activity open() {
        // Each call builds a fresh settings screen, which starts its own status fetch.
        return Robolectric.buildActivity(BroadcastSettingsActivity.class).setup().get();
    }

    private static Switch sw(Activity a) {
        return (Switch) a.findViewById(R.id.switch_broadcast_service);
    }

    private String stored() {
        return SPUtils.getString(app, SPUtils.PUSH_STATUS, null);
    }

    private static boolean toasted(String text) {
        // Waits rather than checking once, because the toast follows an asynchronous request.
        return TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Broadcast settings: each toggle sends 0 (on) / 1 (off) and the switch and stored status follow the answer; the server's status replaces the stored one. */
    @Test
    public void settingsToggleAndShowServerStatus() {
        String sn = "SN-BC-1";
        SPUtils.putString(app, SPUtils.DEVICE_SN, sn);
        login(ID, TOKEN);
        Activity a = open();
        Switch s = sw(a);
        // "0" means on, so the switch ends up checked and enabled.
        assertTrue(TestSupport.waitFor(() -> "0".equals(stored())));     // server's "0" fetched and stored
        assertTrue(s.isEnabled());
        assertTrue(s.isChecked());

        s.performClick();
        // Both the server's record for this SN and account and the local copy must flip before the
        // switch state is checked.
        assertTrue(TestSupport.waitFor(() -> "1".equals(TestSupport.server().broadcastStatus(sn, ID)) && "1".equals(stored())));
        assertFalse(s.isChecked());
        s.performClick();
        assertTrue(TestSupport.waitFor(() -> "0".equals(TestSupport.server().broadcastStatus(sn, ID)) && "0".equals(stored())));
        assertTrue(s.isChecked());

        // A stale local "1" is overwritten by the server's "0" when the screen is reopened.
        SPUtils.putString(app, SPUtils.PUSH_STATUS, "1");
        Switch s2 = sw(open());
        assertTrue(TestSupport.waitFor(() -> s2.isChecked() && "0".equals(stored())));
    }

    /** Broadcast settings: without SN or account the stored status (default on) stays, disabled, with the matching toast. */
    @Test
    public void settingsWithoutSnOrAccountStayDisabled() {
        login(ID, TOKEN);
        Activity a = open();
        // With an account but no SN, the switch keeps the default on state but is disabled.
        assertEquals("尚未绑定设备", ShadowToast.getTextOfLatestToast());
        assertTrue(sw(a).isChecked());
        assertFalse(sw(a).isEnabled());

        // putString with null removes the account key.
        SPUtils.putString(app, "XIAOQIN_INFO", null);
        SPUtils.putString(app, SPUtils.DEVICE_SN, "SN-BC-2");
        SPUtils.putString(app, SPUtils.PUSH_STATUS, "1");
        a = open();
        assertEquals("尚未登录账号，无法设置广播", ShadowToast.getTextOfLatestToast());
        // The stored "1" still decides the switch position, even though the switch cannot be
        // changed.
        assertFalse(sw(a).isChecked());
        assertFalse(sw(a).isEnabled());
    }

    /** Broadcast settings: an HTTP error answer does not crash; a closed port gives the network toast. */
    @Test
    public void serverErrorsAndNetworkFailure() throws IOException {
        SPUtils.putString(app, SPUtils.DEVICE_SN, "SN-BC-4");
        login(ID, TOKEN);
        SPUtils.putString(app, SPUtils.PUSH_STATUS, "1");
        int port = TestSupport.server().port();
        // The broken server binds the same port, so the app's configured address now reaches it.
        TestSupport.stopServer();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        broken.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Status 500 with length -1 sends no body.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        });
        broken.start();
        try {
            Activity a = open();
            Switch s = sw(a);
            // The latest dialog no longer showing marks the end of the initial fetch.
            assertTrue(TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
            assertFalse(s.isChecked());
            s.performClick();
            assertTrue(toasted("抱歉，无法拉取最新广播状态"));
            // The failed request leaves the stored "1" untouched.
            assertEquals("1", stored());
            // Stopping the broken server leaves the port closed, so the next fetch fails at the
            // connection level.
            broken.stop(0);

            a = open();
            assertTrue(toasted("抱歉，网络连接异常"));
            assertFalse(sw(a).isChecked());
            // Unlike the missing-SN and missing-account cases, the switch stays enabled after a
            // network failure.
            assertTrue(sw(a).isEnabled());
        } finally {
            broken.stop(0);
            // Restores the shared server for later tests.
            TestSupport.server();
        }
    }

    private Intent push(String json) {
        // GeIntentService is started with the delivered Intent; a null from getNextStartedActivity
        // means the push opened nothing.
        Intent delivered = PushManager.getInstance().deliverMessage(app, json.getBytes(StandardCharsets.UTF_8));
        GeIntentService service = Robolectric.buildService(GeIntentService.class, delivered).create().startCommand(0, 1).get();
        return shadowOf(service).getNextStartedActivity();
    }

    private static String loaded(Activity a) {
        return shadowOf((android.webkit.WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /** Push: a type "1" push opens the broadcast page on its URL, a second one reuses it; back goes home. */
    @Test
    public void pushOpensBroadcastPageAndBackGoesHome() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();          // HomeActivity.initPush registers GeIntentService
        Intent first = push("{\"type\":\"1\",\"intent\":\"http://127.0.0.1/news/1\",\"title\":\"早报\"}");
        assertEquals(BrocastWebViewActivity.class.getName(), first.getComponent().getClassName());
        // NEW_TASK is required because the page is started from a Service context rather than an
        // activity.
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<BrocastWebViewActivity> page = Robolectric.buildActivity(BrocastWebViewActivity.class, first).setup();
        assertEquals("http://127.0.0.1/news/1", loaded(page.get()));

        ActivityInfo info = app.getPackageManager().getActivityInfo(first.getComponent(), PackageManager.GET_META_DATA);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);  // so Android hands the next push to the open page
        Intent second = push("{\"type\":\"1\",\"intent\":\"http://127.0.0.1/news/2\",\"title\":\"晚报\"}");
        // newIntent mimics Android delivering the second push to the page already on top.
        page.newIntent(second);
        assertEquals("http://127.0.0.1/news/2", loaded(page.get()));

        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
        // Back from the broadcast page both finishes it and starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Push: other types and malformed payloads open nothing; client id and service pid rebind the stored account's alias. */
    @Test
    public void otherPushesOpenNothingAndIdsRebindAlias() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A type other than "1", a missing type, and text that is not JSON each start nothing.
        assertNull(push("{\"type\":\"2\",\"intent\":\"http://127.0.0.1/x\"}"));
        assertNull(push("{\"intent\":\"http://127.0.0.1/x\"}"));
        assertNull(push("not json"));

        login("xq10002", "tk-10002-d4e5f6");
        PushManager pm = PushManager.getInstance();
        // Clearing the alias first shows that the following event, not earlier state, sets it.
        pm.bindAlias(app, "");
        Robolectric.buildService(GeIntentService.class, pm.deliverClientId(app, "cid-1")).create().startCommand(0, 1);
        assertEquals("xq10002", pm.getAlias());
        pm.bindAlias(app, "");
        // The service pid event alone must rebind the same alias.
        Robolectric.buildService(GeIntentService.class, pm.deliverServicePid(app, 4242)).create().startCommand(0, 1);
        assertEquals("xq10002", pm.getAlias());
    }
}
