/*
 * Drives HomeActivity's web tab fragments under Robolectric and checks page loading, the progress
 * bar, event-driven reloads, error handling, the me tab's token check, and the same bridge and
 * upload behaviour tested for screens in WebBridgeTest. setUp starts the local server, resets
 * stored state, builds HomeActivity and advances its clock 100 ms so delayed work has run. frag
 * searches both the activity's fragments and the child fragments of mFragments[2], and tab() taps
 * a tab in the bar. meTabChecksToken briefly swaps the local server for one that answers 502 on
 * the same port, then restores the normal server in a finally block.
 */
package com.obnolix.xiaoqin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.obnolix.xiaoqin.event.*;
import com.obnolix.xiaoqin.ui.WebViewSecondActivity;
import com.obnolix.xiaoqin.ui.activity.*;
import com.obnolix.xiaoqin.ui.fragment.*;
import com.obnolix.xiaoqin.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;

import com.sun.net.httpserver.HttpServer;

import static com.obnolix.xiaoqin.WebBridgeTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web tabs, the me tab's token check, and the bridge and upload in BaseWebFragment, all in HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.server();
        TestSupport.fresh();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Advances 100 ms so work posted with a delay during setup has run before any test looks
        // at the tabs.
        TestSupport.idleFor(100);
    }

    /** A fragment of the home tabs, or of the speaker tab's own pages. */
    private <T extends Fragment> T frag(Class<T> c) {
        // Copies into a new list because the child fragments are added to it.
        List<Fragment> all = new ArrayList<>(home.getSupportFragmentManager().getFragments());
        // The speaker tab's own pages are child fragments of mFragments[2]; the first instance of
        // the class wins.
        all.addAll(home.mFragments[2].getChildFragmentManager().getFragments());
        for (Fragment f : all) {
            if (c.isInstance(f)) return c.cast(f);
        }
        throw new AssertionError(c + " not shown");
    }

    private static BridgeWebView web(Fragment f) {
        return f.getView().findViewById(R.id.webview);
    }

    private static int reloads(Fragment f) {
        return shadowOf(web(f)).getReloadInvocations();
    }

    private void tab(int i) {
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0)).getChildAt(i).performClick();
        TestSupport.idleFor(10);
    }

    /** Web tabs: page loaded, bar until 95 %, reload on the events, error image on a main-frame error, reload on its tap. */
    @Test
    public void tabsLoadProgressReloadAndError() {
        ((ViewPager) home.findViewById(R.id.vp)).setCurrentItem(2);
        // Advances the looper so the page switch above takes effect before the fragments are
        // looked up.
        TestSupport.idleFor(10);
        // Same order as classes; for example, index 1 expects H +
        // "mobile/app/index.jsp#/videolist".
        String[] pages = {"news", "videolist", "userCenter", "tuijian", "instruction"};
        List<Class<? extends Fragment>> classes = Arrays.asList(NewsFragment.class, VideoFragment.class, MeFragment.class,
                ChosenFragment.class, CommandFragment.class);
        int[] before = new int[5];
        for (int i = 0; i < 5; i++) {
            Fragment f = frag(classes.get(i));
            BridgeWebView w = web(f);
            assertEquals(H + "mobile/app/index.jsp#/" + pages[i], shadowOf(w).getLastLoadedUrl());
            View bar = f.getView().findViewById(R.id.iv_pb);
            WebChromeClient c = shadowOf(w).getWebChromeClient();
            c.onProgressChanged(w, 30);
            assertEquals(View.VISIBLE, bar.getVisibility());
            c.onProgressChanged(w, 95);
            // Once progress reaches 95, a lower value later does not bring the bar back.
            c.onProgressChanged(w, 40);
            assertEquals(View.GONE, bar.getVisibility());
            // Counts are taken before the events, so only the reloads the events cause are
            // compared.
            before[i] = reloads(f);
        }
        EventBus.getDefault().post(new WebViewReloadEvent(true));
        EventBus.getDefault().post(new RefreshTokenEvent(true));
        for (int i = 0; i < 5; i++) {
            // News, Video and Me also follow the token refresh; Chosen and Command only the reload event
            assertEquals(pages[i], before[i] + (i < 3 ? 2 : 1), reloads(frag(classes.get(i))));
        }

        Fragment news = frag(NewsFragment.class);
        BridgeWebView w = web(news);
        View error = news.getView().findViewById(R.id.iv_error_page);
        // An error on a sub-frame request leaves the page shown.
        shadowOf(w).getWebViewClient().onReceivedError(w, request(false), ERROR);
        assertEquals(View.GONE, error.getVisibility());
        // A main-frame error hides the WebView and shows the error image.
        shadowOf(w).getWebViewClient().onReceivedError(w, request(true), ERROR);
        assertEquals(View.GONE, w.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        int n = reloads(news);
        // Tapping the image swaps the two back and reloads once.
        TestSupport.click(error);
        assertEquals(View.VISIBLE, w.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(n + 1, reloads(news));
    }

    /** Me tab: the me tab shown checks the token; login screen when missing or stale, reload when valid or after login, nothing on an HTTP error. */
    @Test
    public void meTabChecksToken() throws Exception {
        MeFragment me = frag(MeFragment.class);
        // No account is stored yet, so showing the me tab opens the login screen.
        tab(3);
        // peek keeps the intent so that it can be passed back with the result below.
        Intent login = shadowOf(home).peekNextStartedActivity();
        assertEquals(LoginAndBindActivity.class.getName(), next(home));
        Activity screen = Robolectric.buildActivity(LoginAndBindActivity.class, login).setup().get();
        int n = reloads(me);
        WebBridgeTest.web(screen).callHandlerFromPage("userLoginInfo", ACCOUNT);
        assertTrue(screen.isFinishing());
        // Feeds the login screen's result back to HomeActivity, as Android would.
        shadowOf(home).receiveResult(login, shadowOf(screen).getResultCode(), null);
        assertEquals(n + 2, reloads(me)); // RefreshTokenEvent, then the result

        tab(0);
        int m = reloads(me);
        tab(3);
        // With a stored account the check answers on another thread, so waitFor idles the looper
        // until exactly one reload is seen.
        assertTrue(TestSupport.waitFor(() -> reloads(me) == m + 1));
        assertNull(next(home));

        // The stored token is changed; the next check must send the user to login again.
        SPUtils.putString(home, "XIAOQIN_INFO", "{\"xiaoqinId\":\"xq10001\",\"token\":\"tk-old\"}");
        tab(0);
        tab(3);
        assertTrue(TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(LoginAndBindActivity.class.getName(), next(home));

        // Reuses the port, because the app's base address names it.
        int port = TestSupport.server().port();   // an HTTP error answer: nothing opened, no reload, no crash
        TestSupport.stopServer();
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CountDownLatch served = new CountDownLatch(1);
        // Every request gets a 502 with no body; the latch records that the app's request arrived.
        broken.createContext("/", ex -> {
            ex.sendResponseHeaders(502, -1);
            ex.close();
            served.countDown();
        });
        broken.start();
        try {
            int k = reloads(me);
            tab(0);
            tab(3);
            // Waits for the request, sleeps so the response can be handled off the main thread,
            // then idles to run whatever it posted.
            assertTrue(served.await(10, TimeUnit.SECONDS));
            Thread.sleep(300);
            TestSupport.idleFor(10);
            assertNull(next(home));
            assertEquals(k, reloads(me));
        } finally {
            // Stops the broken server and starts the normal one again, so later tests find it on
            // the port.
            broken.stop(0);
            TestSupport.server();
        }
    }

    /** Bridge handlers in BaseWebFragment, from the news page. */
    @Test
    public void fragmentHandlers() {
        NewsFragment news = frag(NewsFragment.class);
        BridgeWebView w = web(news);
        int n = reloads(news);
        assertOk(w.callHandlerFromPage("userLoginInfo", ACCOUNT));
        assertOk(w.callHandlerFromPage("userLogoutMessage", ""));
        assertOk(w.callHandlerFromPage("reloadWebViews", ""));
        // Expected n + 4: login and logout each reload once, then reloadWebViews reloads twice.
        assertEquals(n + 4, reloads(news)); // two WebViewReloadEvent, then WebViewReloadEvent + RefreshTokenEvent

        assertOk(w.callHandlerFromPage("openWebView", "{\"openUrl\":\"" + H + "a\",\"title\":\"活动\"}"));
        Intent i = shadowOf(home).peekNextStartedActivity();
        assertEquals(H + "a|活动", i.getStringExtra("url") + "|" + i.getStringExtra("title"));
        // From a fragment, openWebView opens WebViewSecondActivity instead of a
        // NormalWebViewActivity.
        assertEquals(WebViewSecondActivity.class.getName(), next(home));

        assertOk(w.callHandlerFromPage("openNativeViewPage", "{\"viewPage\":\"XiaoQinLogin\"}"));
        assertEquals(LoginAndBindActivity.class.getName(), next(home));
        String[] pages = {"XiaoQin", "logoutToNewsPage", "bindToProfile"};
        // Expected tabs in page order: XiaoQin 2, logoutToNewsPage 0, bindToProfile 3.
        int[] tabs = {2, 0, 3};
        for (int p = 0; p < 3; p++) {
            assertOk(w.callHandlerFromPage("openNativeViewPage", "{\"viewPage\":\"" + pages[p] + "\"}"));
            TestSupport.idleFor(10);
            assertEquals(pages[p], tabs[p], ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        }

        assertEquals("1.0.0", JSON.parseObject(w.callHandlerFromPage("getNativeAppInfo", "")).getJSONObject("data").getString("version"));
        assertShared(w);
        assertOk(w.callHandlerFromPage("popNativePage", ""));
        // popNativePage from a tab closes HomeActivity itself.
        assertTrue(home.isFinishing());
    }

    /** Upload in BaseWebFragment: permission asked; a capture reaches the page, a cancelled one gives nothing. */
    @Test
    public void fragmentUpload() {
        BridgeWebView w = web(frag(NewsFragment.class));
        List<Uri[]> answers = new ArrayList<>();
        // Without the camera permission the chooser returns false, asks for CAMERA and shows a
        // toast.
        assertFalse(shadowOf(w).getWebChromeClient().onShowFileChooser(w, answers::add, null));
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("请授予拍照权限", ShadowToast.getTextOfLatestToast());
        // Clears recorded starts so the helper's null check sees only what the camera choice
        // started.
        shadowOf(home).clearNextStartedActivities();
        assertCameraWithoutStorageAnswersNull(w, home, answers);
        // Empties answers so the indexes below start at 0.
        answers.clear();

        grant();
        Intent capture = choose(w, home, 0, answers);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertCaptured(capture, answers);
        // A cancelled capture answers the page with null, at index 1.
        shadowOf(home).receiveResult(choose(w, home, 0, answers), Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
