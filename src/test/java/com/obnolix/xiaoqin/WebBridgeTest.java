/*
 * Drives the app's web screens under Robolectric. Each test opens a screen with a url extra, then
 * plays the page's part by calling bridge handlers or the WebView's chrome and view clients
 * directly. It then checks what the native side did: the stored account, the push alias, sticky
 * EventBus events, started or finished activities, shared content and file-chooser answers. setUp
 * needs the local server and a fresh application state, and clears sticky events and the push
 * alias so one test's login is not seen by the next. WebTabsTest reuses the static helpers through
 * a static import, so their assertions hold for both activity and fragment hosts.
 */
package com.obnolix.xiaoqin;

import android.Manifest;
import android.app.Activity;
import android.content.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.*;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.duer.smartmate.out.DuerSDK;
import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.igexin.sdk.PushManager;
import com.obnolix.xiaoqin.app.*;
import com.obnolix.xiaoqin.event.*;
import com.obnolix.xiaoqin.ui.WebViewSecondActivity;
import com.obnolix.xiaoqin.ui.activity.*;
import com.obnolix.xiaoqin.utils.SPUtils;
import com.obnolix.xiaoqin.wxapi.WXEntryActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Web screens, the bridge handlers of BaseWebActivity and LoginAndBindActivity, upload from a screen, and the share entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Base address for every page the tests load; screens get H plus a suffix so each load can be
     * told apart.
     */
    static final String H = "http://m.app-portal.example/";
    /**
     * Account JSON a page sends on login; its xiaoqinId is expected back as the push alias and the
     * whole string as the stored XIAOQIN_INFO.
     */
    static final String ACCOUNT = "{\"xiaoqinId\":\"xq10001\",\"token\":\"tk-10001-a1b2c3\"}";
    /**
     * Fixed WebView error passed to onReceivedError; the tests vary only the request's main-frame
     * flag beside it.
     */
    static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() { return -2; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };
    /**
     * Application from TestSupport.fresh, used for intents and stored settings.
     */
    private Context app;

    @Before
    public void setUp() {
        // Starts the local server on the first call and reuses it afterwards, before any screen
        // makes requests.
        TestSupport.server();
        app = TestSupport.fresh();
        // Sticky events outlive a test in the default EventBus; clearing them lets getStickyEvent
        // checks see only this test's posts.
        EventBus.getDefault().removeAllStickyEvents();
        // Binds a null alias so the alias check after login cannot pass on a value left by an
        // earlier test.
        PushManager.getInstance().bindAlias(app, null);
    }

    /**
     * Request stub in which only isForMainFrame differs between calls, so an error handler can be
     * checked against sub-frame and main-frame failures.
     */
    static WebResourceRequest request(final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(H); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    /** Camera and storage granted, storage mounted: a capture goes to a new MediaStore entry. */
    static void grant() {
        // Grants both permissions on the application, so every activity started later in the same
        // test sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** Camera granted and storage mounted, storage not granted: the camera choice toasts and answers the page with null. */
    static void assertCameraWithoutStorageAnswersNull(BridgeWebView w, Activity host, List<Uri[]> answers) {
        // Grants only CAMERA, so this must run before grant() in a test; once storage is granted
        // it stays granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Counts the answers first, so the check works wherever the null lands in a list shared
        // with other choices.
        int before = answers.size();
        // choose returns the next started activity; null here means no camera intent was started.
        assertNull(choose(w, host, 0, answers));
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, answers.size());
        assertNull(answers.get(before));
    }

    /** The capture's output is a content Uri, and that Uri is what the page gets. */
    static void assertCaptured(Intent capture, List<Uri[]> answers) {
        // EXTRA_OUTPUT is the Uri the app gave the camera to write into; the result intent carries
        // no data, so the page can only get it from here.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        // Only the last answer is compared, because earlier choices in the same test add entries
        // before it.
        assertArrayEquals(new Uri[]{out}, answers.get(answers.size() - 1));
    }

    static void assertOk(String answer) {
        // Bridge answers are JSON, and errcode 0 marks success.
        assertEquals(0, JSON.parseObject(answer).getIntValue("errcode"));
    }

    /** Bridge share: the panel gets the page's title, text, link and thumbnail; a malformed message toasts. */
    static void assertShared(BridgeWebView w) {
        // ShareAction keeps the last share statically, so it is reset before each call; otherwise
        // the null check after the malformed message would see the first share.
        ShareAction.reset();
        w.callHandlerFromPage(Constant.NATIVE_SHARE, "{\"title\":\"小琴\",\"content\":\"好文\",\"shareUrl\":\"" + H + "s\"}");
        UMWeb m = ShareAction.getLastShare().getMedia();
        // Joined into one string so that a single assertion reports all three fields at once.
        assertEquals(H + "s|小琴|好文", m.getUrl() + "|" + m.getTitle() + "|" + m.getDescription());
        assertEquals(R.drawable.icon_thumb, m.getThumb().getResId());
        assertTrue(ShareAction.getLastShare().getDialog().isShowing());
        ShareAction.reset();
        // Truncated JSON cannot be parsed; the expected result is no share at all and a toast.
        w.callHandlerFromPage(Constant.NATIVE_SHARE, "{\"title\":");
        assertNull(ShareAction.getLastShare());
        assertEquals("分享接口异常", ShadowToast.getTextOfLatestToast());
    }

    /** The page's file input, then item which (0 camera, 1 album) of the choose dialog; returns what was started. */
    static Intent choose(BridgeWebView w, Activity host, int which, List<Uri[]> answers) {
        // Returning true means the host keeps the callback; answers::add records every Uri[] or
        // null handed back to the page.
        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, answers::add, null));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks item which in the dialog's list; the positive button then confirms that choice.
        d.getListView().performItemClick(null, which, which);
        // TestSupport.click resets ButterKnife's debounce flag and idles the looper, so the
        // dialog's handler has run on return.
        TestSupport.click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        // getNextStartedActivity consumes the intent, so a later next() on the same host will not
        // see it again.
        return shadowOf(host).getNextStartedActivity();
    }

    static BridgeWebView web(Activity a) {
        return (BridgeWebView) a.findViewById(R.id.webview);
    }

    static String next(Activity a) {
        // Consumes the recorded intent; null when the screen started nothing.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private <T extends Activity> T open(Class<T> cls, String url) {
        // setup() takes the activity through create, start and resume; url may be null, as for
        // LoginAndBindActivity.
        return Robolectric.buildActivity(cls, new Intent(app, cls).putExtra("url", url)).setup().get();
    }

    private String call(Activity a, String handler, String data) {
        return web(a).callHandlerFromPage(handler, data);
    }

    /** Web screens: url (or login page) loaded, the page title shown but not a bare address, back as each screen defines it. */
    @Test
    public void webScreensLoadTitleAndBack() {
        // Order matters: the first four load the given url and the last two load the login page;
        // index 0 closes through the home menu item, and indexes 2 and 3 start HomeActivity when
        // going back.
        Class<?>[] screens = {NormalWebViewActivity.class, WebViewSecondActivity.class, SplashWebViewActivity.class,
                BrocastWebViewActivity.class, LoginActivity.class, LoginAndBindActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity a = open(screens[i].asSubclass(Activity.class), H + i);
            BridgeWebView w = web(a);
            // For example, i = 1 expects H + "1", and i = 4 expects the fixed login address.
            assertEquals(i < 4 ? H + i : "https://m.webapp.example/mobile/app/index.jsp#/login", shadowOf(w).getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
            WebChromeClient c = shadowOf(w).getWebChromeClient();
            c.onReceivedTitle(w, "小琴资讯");
            // A title that is only an address must not replace the real title shown before it.
            c.onReceivedTitle(w, "m.appsite.example/mobile/app/index.jsp");
            assertEquals("小琴资讯", ((TextView) a.findViewById(R.id.tv_webview_title)).getText().toString());
            if (i == 0) {
                shadowOf(a).clickMenuItem(android.R.id.home);
            } else {
                a.onBackPressed();
            }
            assertTrue(a.isFinishing());
            // The screen's name is the assertion message, so a failure names the screen that
            // broke.
            assertEquals(screens[i].getSimpleName(), i == 2 || i == 3 ? HomeActivity.class.getName() : null, next(a));
        }
    }

    /** Bridge handlers in BaseWebActivity (login closes with 222, logout signs the SDK out). */
    @Test
    public void screenHandlers() {
        NormalWebViewActivity a = open(NormalWebViewActivity.class, H + "login");
        assertOk(call(a, "userLoginInfo", ACCOUNT));
        assertEquals(ACCOUNT, SPUtils.getString(app, "XIAOQIN_INFO", null));
        assertEquals("xq10001", PushManager.getInstance().getAlias());
        assertNotNull(EventBus.getDefault().getStickyEvent(WebViewReloadEvent.class));
        assertNotNull(EventBus.getDefault().getStickyEvent(RefreshTokenEvent.class));
        // BaseWebActivity finishes with result 222 after login; LoginAndBindActivity leaves the
        // result unset.
        assertEquals(222, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // Signs the speaker SDK in, so the logout can be seen signing it out.
        StandInSpeakerWorld.signIn();
        a = open(NormalWebViewActivity.class, H + "me");
        assertOk(call(a, "userLogoutMessage", ""));
        assertFalse(DuerSDK.isLogin());
        assertTrue(a.isFinishing());

        a = open(NormalWebViewActivity.class, H + "me");
        BridgeWebView w = web(a);
        assertOk(w.callHandlerFromPage("openWebView", "{\"openUrl\":\"" + H + "a\",\"title\":\"活动\"}"));
        // peek leaves the intent in place for next() below.
        Intent i = shadowOf(a).peekNextStartedActivity();
        assertEquals(H + "a|活动", i.getStringExtra("url") + "|" + i.getStringExtra("title"));
        assertEquals(NormalWebViewActivity.class.getName(), next(a));
        // Reads the reload count first, so only the handler's own reload is counted.
        int n = shadowOf(w).getReloadInvocations();
        assertOk(w.callHandlerFromPage("reloadWebViews", ""));
        assertEquals(n + 1, shadowOf(w).getReloadInvocations());
        assertEquals("1.0.0", JSON.parseObject(w.callHandlerFromPage("getNativeAppInfo", "")).getJSONObject("data").getString("version"));
        assertShared(w);
        assertOk(w.callHandlerFromPage("popNativePage", ""));
        assertTrue(a.isFinishing());
    }

    /** Bridge: openNativeViewPage's four pages from a screen and from the login screen. */
    @Test
    public void nativePages() {
        // HomeActivity is built first; native page requests switch its viewPager, whose reference
        // is held through both loops.
        ViewPager pager = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.viewPager);
        String[] pages = {"XiaoQin", "bindToProfile", "logoutToNewsPage"};
        // Expected tab for each page: XiaoQin 2, bindToProfile 3, logoutToNewsPage 0.
        int[] tabs = {2, 3, 0};
        for (Class<? extends Activity> cls : Arrays.asList(NormalWebViewActivity.class, LoginAndBindActivity.class)) {
            boolean login = cls == LoginAndBindActivity.class;
            Activity a = open(cls, H + "me");
            assertOk(call(a, "openNativeViewPage", "{\"viewPage\":\"XiaoQinLogin\"}"));
            assertEquals(LoginAndBindActivity.class.getName(), next(a));
            for (int p = 0; p < 3; p++) {
                // Account, device SN and SDK login are restored each round because
                // logoutToNewsPage clears them.
                SPUtils.putString(app, "XIAOQIN_INFO", ACCOUNT);
                SPUtils.putString(app, SPUtils.DEVICE_SN, "SN1");
                StandInSpeakerWorld.signIn();
                a = open(cls, H + "me");
                assertOk(call(a, "openNativeViewPage", "{\"viewPage\":\"" + pages[p] + "\"}"));
                // Advances the main looper clock 10 ms so a delayed tab switch can run.
                TestSupport.idleFor(10);
                assertEquals(pages[p], tabs[p], pager.getCurrentItem());
                // A NormalWebViewActivity closes after opening a native page; LoginAndBindActivity
                // stays open.
                assertEquals(!login, a.isFinishing());
                // Only logoutToNewsPage from a normal screen signs out, clearing the account, SN
                // and SDK login; p = 2 from LoginAndBindActivity keeps all three.
                boolean out = !login && p == 2;
                assertEquals(out, SPUtils.getString(app, "XIAOQIN_INFO", null) == null);
                assertEquals(out, SPUtils.getString(app, SPUtils.DEVICE_SN, null) == null);
                assertEquals(out, !DuerSDK.isLogin());
            }
        }
    }

    /** Bridge handlers in LoginAndBindActivity: login closes without 222; logout only answers. */
    @Test
    public void loginScreenHandlers() {
        // No url is given; the login screen loads its own login page.
        LoginAndBindActivity a = open(LoginAndBindActivity.class, null);
        assertOk(call(a, "userLoginInfo", ACCOUNT));
        assertEquals(ACCOUNT, SPUtils.getString(app, "XIAOQIN_INFO", null));
        assertEquals("xq10001", PushManager.getInstance().getAlias());
        assertNotNull(EventBus.getDefault().getStickyEvent(RefreshTokenEvent.class));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        StandInSpeakerWorld.signIn();
        a = open(LoginAndBindActivity.class, null);
        assertOk(call(a, "userLogoutMessage", ""));
        // Here logout only answers: the SDK stays signed in and the screen stays open.
        assertTrue(DuerSDK.isLogin());
        assertFalse(a.isFinishing());
        assertOk(call(a, "openWebView", "{\"openUrl\":\"" + H + "bind\",\"title\":\"绑定\"}"));
        assertEquals(NormalWebViewActivity.class.getName(), next(a));
        // Opening a web page from the login screen also closes it.
        assertTrue(a.isFinishing());
    }

    /** Upload in BaseWebActivity, on a video page: capture and album pick reach the page, cancel gives nothing. */
    @Test
    public void screenUpload() {
        // On this video page the choices lead to video capture and a video picker.
        NormalWebViewActivity a = open(NormalWebViewActivity.class, H + "upload/video");
        BridgeWebView w = web(a);
        List<Uri[]> answers = new ArrayList<>();
        grant();
        Intent capture = choose(w, a, 0, answers);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        // Null result data: the page must get the EXTRA_OUTPUT Uri instead.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertCaptured(capture, answers);

        Intent album = choose(w, a, 1, answers);
        assertEquals("video/*", album.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/v1")));
        // Index 1, because the capture answered at index 0.
        assertArrayEquals(new Uri[]{Uri.parse("content://media/v1")}, answers.get(1));

        assertTrue(shadowOf(w).getWebChromeClient().onShowFileChooser(w, answers::add, null));
        // Cancelling the dialog still answers the page, with null, at index 2.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertNull(answers.get(2));
    }

    /** Upload in BaseWebActivity: without storage the camera choice answers the page with nothing; a capture that
     *  returns to a recreated screen is dropped. */
    @Test
    public void screenUploadWithoutStorageOrAfterRecreate() {
        Intent open = new Intent(app, NormalWebViewActivity.class).putExtra("url", H + "upload");
        // The controller is kept so that the screen can be recreated.
        org.robolectric.android.controller.ActivityController<NormalWebViewActivity> c = Robolectric.buildActivity(NormalWebViewActivity.class, open).setup();
        List<Uri[]> answers = new ArrayList<>();
        // Leaves one null entry in answers.
        assertCameraWithoutStorageAnswersNull(web(c.get()), c.get(), answers);

        grant();
        Intent capture = choose(web(c.get()), c.get(), 0, answers);
        // recreate builds a new activity instance, and the capture result goes to that new
        // instance.
        c.recreate();
        shadowOf(c.get()).receiveResult(capture, Activity.RESULT_OK, null);
        // Still one answer: the new instance does not pass the capture to the old page's callback.
        assertEquals(1, answers.size());
    }

    /** Share entry: WXEntryActivity is declared for the share service. */
    @Test
    public void wxEntryDeclared() throws Exception {
        // Must be exported so the share service's app can start it.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXEntryActivity.class), 0).exported);
    }
}
