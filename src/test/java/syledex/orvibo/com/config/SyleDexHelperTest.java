package syledex.orvibo.com.config;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnolix.xiaoqin.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.apdevice.ApDeviceStandIn;
import syledex.orvibo.com.config.ap.ApConstant;
import syledex.orvibo.com.config.ap.ApUtil;
import syledex.orvibo.com.config.ap.ApWifiHelper;
import syledex.orvibo.com.config.util.RequestFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SyleDexHelper against the AP-device stand-in on 127.0.0.1:ApConstant.SOCKET_PORT. The phone's Wi-Fi (SSID, DHCP gateway)
 * comes from ShadowWifiManager; the setting syledex.ap.gateway makes 127.0.0.1 count as the AP's gateway. Security loads the
 * native stand-in itself: Robolectric only no-ops System.loadLibrary in the classes it instruments (android.*), not in app
 * classes, and surefire puts the library's folder on java.library.path.
 */
@RunWith(RobolectricTestRunner.class)
public class SyleDexHelperTest {
    private static final String GATEWAY = "syledex.ap.gateway";
    private final List<String> events = new ArrayList<>();   // callbacks, in order (all come on the main thread)
    private int seen;
    private Application app;
    private SyleDexHelper helper;
    private ApDeviceStandIn device;

    private final SyleDexHelper.IHomemateConnectCallBackListener onConnect = new SyleDexHelper.IHomemateConnectCallBackListener() {
        public void homemateOnConnect() { events.add("connected"); }
        public void homemateOnError(int id) { events.add("connect error " + id); }
    };
    private final SyleDexHelper.IHomemateSendCallBackListener onSend = new SyleDexHelper.IHomemateSendCallBackListener() {
        public void homemateOnMessage(String json) { events.add("message " + json); }
        public void homemateOnError(int id) { events.add("send error " + id); }
    };
    private final SyleDexHelper.IHomemateOnCloseCallBackListener onClose = new SyleDexHelper.IHomemateOnCloseCallBackListener() {
        public void homemateOnClose() { events.add("closed"); }
        public void homemateOnError(int id) { events.add("close error " + id); }
    };

    @Before
    public void setUp() throws Exception {
        System.setProperty(GATEWAY, "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
        Field f = SyleDexHelper.class.getDeclaredField("instance");   // the singleton outlives a test's Application
        f.setAccessible(true);
        f.set(null, null);
        helper = SyleDexHelper.getInstance(app);
    }

    @After
    public void tearDown() {
        helper.homemateClose(null);
        if (device != null) {
            device.stop();
        }
        System.clearProperty(GATEWAY);
    }

    /** The job: connect on the AP's Wi-Fi, ask the device's info, scan, set the Wi-Fi, close. */
    @Test
    public void pairsWithTheApDevice() {
        connect();
        helper.homemateSend(RequestFactory.getDeviceInfoRequest(), onSend);
        JsonObject info = JsonParser.parseString(message()).getAsJsonObject();
        assertEquals(ApConstant.CMD_GET_DEVICE, info.get("cmd").getAsInt());

        helper.homemateSend(RequestFactory.getScanWifiRequest(), onSend);
        assertEquals(5, wifis(message()).size());

        String setWifi = RequestFactory.setWifiRequest("HomeNet", "secret-1");
        helper.homemateSend(setWifi, onSend);
        assertEquals("{\"cmd\":81,\"status\":0}", message());
        // the device got each command as RequestFactory built it: framed, CRC-checked and decrypted
        assertEquals(Arrays.asList(RequestFactory.getDeviceInfoRequest(), RequestFactory.getScanWifiRequest(), setWifi),
                device.received);

        helper.homemateClose(onClose);
        assertEquals("closed", next());
    }

    @Test
    public void otherWifiGivesSsidError() {
        onWifi("CoffeeShop", "127.0.0.1");
        helper.homemateConnect(onConnect);
        assertEquals("connect error " + ApConstant.Error_SSID_Error, next());

        System.clearProperty(GATEWAY);   // by default only the AP's own gateways count
        ApWifiHelper wifi = new ApWifiHelper(app);
        onWifi("HomeMate_AP", "127.0.0.1");
        assertFalse(wifi.isAPConnected(ApConstant.AP_OTHER_DEFAULT_SSID));
        onWifi("HomeMate_AP", "172.31.254.1");
        assertTrue(wifi.isAPConnected(ApConstant.AP_OTHER_DEFAULT_SSID));
        onWifi("alink_ORVIBO", "192.168.5.1");
        assertTrue(wifi.isAPConnected(ApConstant.AP_DEFAULT_SSID));
    }

    @Test
    public void refusedConnectionGivesConnectError() {
        onWifi("HomeMate_AP", "127.0.0.1");   // no device listens
        helper.homemateConnect(onConnect);
        assertEquals("connect error " + ApConstant.CONNECT_ERROR, next());
    }

    @Test
    public void sendWithoutConnectionGivesSendError() {
        refusedConnectionGivesConnectError();
        helper.homemateSend(RequestFactory.getDeviceInfoRequest(), onSend);
        assertEquals("send error " + ApConstant.SEND_ERROE, next());
    }

    /**
     * The device resets the connection: ApTcpClient's read thread closes and posts CONNECT_CLOSE, then TIMEOUT. The
     * timeout reaches the close listener set by homemateClose when that comes between the two (CONNECT_CLOSE would
     * otherwise report homemateOnClose to it and drop it first).
     */
    @Test
    public void droppedConnectionReportsTimeoutToCloseListener() {
        connect();
        helper.homemateSend(RequestFactory.getDeviceInfoRequest(), onSend);
        message();
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        int before = queue.internalGetSize();
        device.dropConnections();
        for (int i = 0; i < 500 && queue.internalGetSize() < before + 2; i++) {
            sleep(10);
        }
        assertEquals(before + 2, queue.internalGetSize());
        shadowOf(Looper.getMainLooper()).runOneTask();   // CONNECT_CLOSE: no close listener yet
        assertEquals(seen, events.size());
        helper.homemateClose(onClose);
        assertEquals("close error " + ApConstant.TCP_ERROR, next());
        assertEquals("closed", next());
    }

    /** The device hangs up: the read thread sees end of stream, closes the client and reports a TCP error. */
    @Test
    public void deviceHangingUpIsReported() {
        connect();
        device.closeConnections();
        assertEquals("connect error " + ApConstant.TCP_ERROR, next());
        helper.homemateSend(RequestFactory.getDeviceInfoRequest(), onSend);
        assertEquals("send error " + ApConstant.SEND_ERROE, next());
    }

    /** Closing at once, while the connect task is still starting on the pool, crashes no worker thread. */
    @Test
    public void closeRightAfterConnect() {
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            onWifi("HomeMate_AP", "127.0.0.1");   // no device listens
            for (int i = 0; i < 10; i++) {   // the task starts on a new pool thread each time: a race, so a few rounds
                helper.homemateConnect(onConnect);
                helper.homemateClose(onClose);
                assertEquals("closed", next());
                sleep(50);
            }
            assertEquals(new ArrayList<Throwable>(), uncaught);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    /** Scan replies come one network a frame; the fifth hands the five over at once and stops the 3 s timer. */
    @Test
    public void scanBatchesByFive() {
        connect();
        device.setNetworks("A", "B", "C", "D", "E", "F");
        helper.homemateSend(RequestFactory.getScanWifiRequest(), onSend);
        JsonArray first = wifis(message());
        assertEquals(5, first.size());
        assertEquals("E", first.get(4).getAsJsonObject().get("ssid").getAsString());
        assertEquals(6, wifis(message()).size());   // the sixth: the list is not reset between batches
        TestSupport.idleFor(3500);
        assertEquals(seen, events.size());

        device.setNetworks("G", "H", "I", "J", "K");   // a new scan starts a new list
        helper.homemateSend(RequestFactory.getScanWifiRequest(), onSend);
        JsonArray second = wifis(message());
        assertEquals(5, second.size());
        assertEquals("G", second.get(0).getAsJsonObject().get("ssid").getAsString());
    }

    /** Fewer than five: the helper reports the networks it has after 3 s. */
    @Test
    public void scanReportsAfterThreeSeconds() {
        connect();
        device.setNetworks("A", "B", "C");
        helper.homemateSend(RequestFactory.getScanWifiRequest(), onSend);
        assertTrue(TestSupport.waitFor(() -> device.received.size() == 1));
        for (int i = 0; i < 20; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestSupport.idleFor(2900);
        assertEquals(seen, events.size());
        TestSupport.idleFor(100);
        assertEquals(3, wifis(message()).size());
    }

    @Test
    public void addDoubleQuotes() {
        assertEquals("\"HomeNet\"", ApUtil.addDoubleQuotes("HomeNet"));
        assertEquals("\"HomeNet\"", ApUtil.addDoubleQuotes("\"HomeNet\""));
        assertEquals("\"HomeNet\"\"", ApUtil.addDoubleQuotes("HomeNet\""));
        assertEquals("\"Joe's'\"", ApUtil.addDoubleQuotes("Joe's'"));
        assertEquals("", ApUtil.addDoubleQuotes(""));
        assertNull(ApUtil.addDoubleQuotes(null));
    }

    private void connect() {
        device = ApDeviceStandIn.start(ApConstant.SOCKET_PORT);
        onWifi("HomeMate_AP", "127.0.0.1");
        helper.homemateConnect(onConnect);
        assertEquals("connected", next());
    }

    /** The phone is on Wi-Fi ssid whose DHCP gateway is the dotted address gateway. */
    private void onWifi(String ssid, String gateway) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        String[] b = gateway.split("\\.");
        for (int i = 3; i >= 0; i--) {
            dhcp.gateway = dhcp.gateway << 8 | Integer.parseInt(b[i]);   // low byte first, as Formatter reads it
        }
        shadowOf(wm).setDhcpInfo(dhcp);
    }

    private String next() {
        assertTrue("no callback after " + events, TestSupport.waitFor(() -> events.size() > seen));
        return events.get(seen++);
    }

    private String message() {
        String e = next();
        assertTrue(e, e.startsWith("message "));
        return e.substring("message ".length());
    }

    private static JsonArray wifis(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
