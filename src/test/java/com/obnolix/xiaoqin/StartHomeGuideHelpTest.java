/*
 * Robolectric tests for the splash, home, guide and help screens. Splash timing is driven by
 * TestSupport.idleFor against the splash's 5 s delay. Splash banners come from the app server that
 * TestSupport.server() provides; splashWithoutBanner stops that server and later starts its own on
 * the same port with a data file holding no type "1" banner. Images are compared by drawable
 * resource id through resId.
 */
package com.obnolix.xiaoqin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.obnolix.xiaoqin.event.ChangeFragmentEvent;
import com.obnolix.xiaoqin.push.GeIntentService;
import com.obnolix.xiaoqin.push.GePushService;
import com.obnolix.xiaoqin.ui.activity.GuideActivity;
import com.obnolix.xiaoqin.ui.activity.HelpActivity;
import com.obnolix.xiaoqin.ui.activity.HomeActivity;
import com.obnolix.xiaoqin.ui.activity.SplashActivity;
import com.obnolix.xiaoqin.ui.activity.SplashWebViewActivity;
import com.obnolix.xiaoqin.ui.fragment.DeviceFragment;
import com.obnolix.xiaoqin.ui.fragment.MeFragment;
import com.obnolix.xiaoqin.ui.fragment.NewsFragment;
import com.obnolix.xiaoqin.ui.fragment.VideoFragment;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartHomeGuideHelpTest {

    /**
     * The grant array passed at the permission answer follows this order, so {0, -1} grants the
     * first and denies the second.
     */
    private static final String[] PERMS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Returns 0 for a missing drawable so comparisons need no null check.
     */
    private static int resId(Drawable d) {
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** Start: the type "1" banner's image is shown, then skip appears and opens home; a tap on the image opens its link, whose back goes home. */
    @Test
    public void splashBannerSkipAndLink() {
        // Called so the app server is up before the splash requests banners.
        TestSupport.server();
        shadowOf(app).grantPermissions(PERMS);
        SplashActivity s = splash();
        // Both permissions are already granted, so nothing is requested.
        assertNull(shadowOf(s).getLastRequestedPermission());
        final TextView skip = (TextView) s.findViewById(R.id.tv_skip);
        final ImageView iv = (ImageView) s.findViewById(R.id.iv_splash);
        assertTrue("banner image shown", TestSupport.waitFor(() -> skip.getVisibility() == View.VISIBLE));
        // The default splash image has been replaced by the banner's.
        assertFalse(resId(iv.getDrawable()) == R.mipmap.splash_default);
        assertTrue(skip.performClick());
        assertTrue(s.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        SplashActivity s2 = splash();
        final ImageView iv2 = (ImageView) s2.findViewById(R.id.iv_splash);
        // The click listener appears only once the banner has arrived, so the test polls for it.
        assertTrue(TestSupport.waitFor(() -> iv2.hasOnClickListeners()));
        assertTrue(iv2.performClick());
        assertTrue(s2.isFinishing());
        // peek leaves the intent in place so startNext can build the ad screen from it.
        Intent ad = shadowOf(s2).peekNextStartedActivity();
        assertEquals(SplashWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://m.app-portal.example/activity/splash", ad.getStringExtra("url"));
        Activity web = TestSupport.startNext(s2).get();
        assertEquals(ad.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        TestSupport.idleFor(5000);
        // After the ad tap, the pending delay no longer starts home.
        assertNull("the delay does not open home after the ad", shadowOf(s2).getNextStartedActivity());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    /** Start: without permission both are asked once; the delay waits for the answer; a denial shows the toast, then home after 5 s. Back is ignored. */
    @Test
    public void splashPermissionDenied() {
        TestSupport.server();
        shadowOf(app).denyPermissions(PERMS);
        SplashActivity s = splash();
        // Both permissions are asked in one request.
        assertEquals(2, shadowOf(s).getLastRequestedPermission().requestedPermissions.length);
        s.onBackPressed();
        TestSupport.idleFor(6000);
        // Back does nothing, and 6 s pass without home opening, because the delay waits for the
        // answer.
        assertFalse(s.isFinishing());
        // The answer reuses the request's code; the grant results deny the second permission.
        s.onRequestPermissionsResult(shadowOf(s).getLastRequestedPermission().requestCode, PERMS, new int[]{0, -1});
        assertEquals("授权被拒绝，您可能无法使用部分功能", ShadowToast.getTextOfLatestToast());
        // The 5 s are counted from the answer: not finished at 4.9 s, finished by 5.1 s.
        TestSupport.idleFor(4900);
        assertFalse(s.isFinishing());
        TestSupport.idleFor(200);
        assertTrue(s.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** Start: with the server down, or with no type "1" banner, the plain splash stays (no skip, no link) until home opens after 5 s. */
    @Test
    public void splashWithoutBanner() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        int port = TestSupport.server().port();
        TestSupport.stopServer();
        File data = File.createTempFile("nobanner", ".json");
        // Only a type "0" banner at place "2", so the splash finds none to show.
        Files.write(data.toPath(), "{\"accounts\":{},\"banners\":[{\"place\":\"2\",\"type\":\"0\",\"image\":\"x.png\",\"title\":\"t\",\"linkUrl\":\"http://a/\"}]}".getBytes(StandardCharsets.UTF_8));
        // The previous value is restored in finally so later tests read their usual data.
        String old = System.getProperty("appserver.data");
        AppServer empty = null;
        try {
            // Round 0 runs with the server stopped; round 1 runs with a server on the same port
            // serving the data above.
            for (int round = 0; round < 2; round++) {
                if (round == 1) {
                    System.setProperty("appserver.data", data.getPath());
                    empty = AppServer.start(port);
                }
                SplashActivity s = splash();
                // Lets 1.5 s of wall-clock time pass, giving the banner request time to fail or be
                // answered before the looper is idled.
                final long answered = System.currentTimeMillis() + 1500;
                TestSupport.waitFor(() -> System.currentTimeMillis() > answered);
                TestSupport.idleFor(4900);
                ImageView iv = (ImageView) s.findViewById(R.id.iv_splash);
                assertEquals(View.GONE, s.findViewById(R.id.tv_skip).getVisibility());
                assertEquals(R.mipmap.splash_default, resId(iv.getDrawable()));
                assertFalse(iv.hasOnClickListeners());
                assertFalse(s.isFinishing());
                TestSupport.idleFor(200);
                assertTrue(s.isFinishing());
                assertEquals(HomeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
            }
        } finally {
            if (empty != null) {
                empty.stop();
            }
            System.setProperty("appserver.data", old);
            data.delete();
        }
    }

    /** Home: four tabs over the pager with the four fragments; a tap and a ChangeFragmentEvent select a tab; push started with both services. */
    @Test
    public void homeTabsPagerAndPush() throws Exception {
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager vp = (ViewPager) h.findViewById(R.id.viewPager);
        ViewGroup row = (ViewGroup) ((ViewGroup) h.findViewById(R.id.tab)).getChildAt(0);
        String[] titles = {"资讯", "视频", "小亲", "我的"};
        Class<?>[] pages = {NewsFragment.class, VideoFragment.class, DeviceFragment.class, MeFragment.class};
        assertEquals(4, row.getChildCount());
        assertEquals(4, vp.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            TextView text = (TextView) row.getChildAt(i).findViewById(R.id.tv_tab_title);
            assertEquals(titles[i], text.getText().toString());
            // Tab 0 starts selected with title color #e10736; the other titles are gray.
            assertEquals(i == 0 ? Color.parseColor("#e10736") : Color.GRAY, text.getCurrentTextColor());
            Fragment f = h.mFragments[i];
            assertSame(pages[i], f.getClass());
            assertTrue("fragment " + i + " added", f.isAdded());
        }
        assertEquals(R.mipmap.tab_icon_news_selected, resId(((ImageView) row.getChildAt(0).findViewById(R.id.iv_tab_icon)).getDrawable()));
        assertEquals(R.mipmap.tab_icon_video_normal, resId(((ImageView) row.getChildAt(1).findViewById(R.id.iv_tab_icon)).getDrawable()));

        assertTrue(row.getChildAt(1).performClick());
        assertEquals(1, vp.getCurrentItem());
        EventBus.getDefault().post(new ChangeFragmentEvent(3));
        // A ChangeFragmentEvent selects the page and recolors both the old and the new tab.
        assertEquals(3, vp.getCurrentItem());
        assertEquals(Color.parseColor("#e10736"), ((TextView) row.getChildAt(3).findViewById(R.id.tv_tab_title)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) row.getChildAt(1).findViewById(R.id.tv_tab_title)).getCurrentTextColor());
        EventBus.getDefault().post(new ChangeFragmentEvent(4));
        // Index 4 is out of range for four pages, so the selection stays at 3.
        assertEquals(3, vp.getCurrentItem());

        assertSame(GePushService.class, PushManager.getInstance().getPushServiceClass());
        assertSame(GeIntentService.class, PushManager.getInstance().getIntentServiceClass());
        // The push service is started at home's start, and the manifest runs it in the
        // ":pushservice" process.
        assertEquals(GePushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(app.getPackageManager().getServiceInfo(new ComponentName(app, GePushService.class), 0).processName.endsWith(":pushservice"));
        assertNotNull(app.getPackageManager().getServiceInfo(new ComponentName(app, GeIntentService.class), 0));
    }

    /** Home: back once shows the toast; a second back within 3 s leaves, after 3 s it only toasts again. */
    @Test
    public void homeBackTwiceToLeave() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity h = c.get();
        h.onBackPressed();
        assertFalse(h.isFinishing());
        assertEquals("再次单击将退出程序", ShadowToast.getTextOfLatestToast());
        // After 3.1 s the first back no longer counts, so this back only toasts again; reset makes
        // the count start at zero.
        TestSupport.idleFor(3100);
        ShadowToast.reset();
        h.onBackPressed();
        assertFalse(h.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
        TestSupport.idleFor(2000);
        // This back comes 2 s after the previous one, inside the 3 s window, so home finishes.
        h.onBackPressed();
        assertTrue(h.isFinishing());
        c.pause().stop().destroy();
        // Destroying home unregisters it from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(h));
    }

    /** Guide: five guide pages, the enter text on page 0 only, back walks a page back then leaves; the last page's image closes. */
    @Test
    public void guidePages() {
        GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager vp = (ViewPager) g.findViewById(R.id.guest_vp);
        View enter = g.findViewById(R.id.tv_enterApp);
        int[] images = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4, R.mipmap.guide_5};
        assertEquals(5, vp.getAdapter().getCount());
        assertEquals(View.VISIBLE, enter.getVisibility());
        for (int i = 0; i < 5; i++) {
            // Switching without smooth scrolling changes the page at once.
            vp.setCurrentItem(i, false);
            ImageView iv = page(vp, images[i]);
            assertNotNull("page " + i, iv);
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, enter.getVisibility());
            assertEquals(i == 4, iv.hasOnClickListeners());
        }
        // From page 4, back moves to page 3; the idle lets the page change finish.
        g.onBackPressed();
        TestSupport.idleFor(1000);
        assertEquals(3, vp.getCurrentItem());
        vp.setCurrentItem(1, false);
        g.onBackPressed();
        TestSupport.idleFor(1000);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.VISIBLE, enter.getVisibility());
        assertFalse(g.isFinishing());
        // On page 0 back finishes the guide and starts nothing.
        g.onBackPressed();
        assertTrue(g.isFinishing());
        assertNull(shadowOf(g).getNextStartedActivity());

        GuideActivity g2 = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager vp2 = (ViewPager) g2.findViewById(R.id.guest_vp);
        vp2.setCurrentItem(4, false);
        // Only the last page's image has a click listener, and tapping it finishes the guide.
        assertTrue(page(vp2, R.mipmap.guide_5).performClick());
        assertTrue(g2.isFinishing());
        GuideActivity g3 = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(g3.findViewById(R.id.tv_enterApp).performClick());
        assertTrue(g3.isFinishing());
    }

    /**
     * Searches only the pages the pager has built as children, returning the cover image with the
     * given resource, or null if none matches.
     */
    private static ImageView page(ViewPager vp, int image) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            ImageView iv = (ImageView) vp.getChildAt(i).findViewById(R.id.guest_iv_cover);
            if (resId(iv.getDrawable()) == image) {
                return iv;
            }
        }
        return null;
    }

    /** Help: the three help images in the banner, under the titled toolbar. */
    @Test
    public void helpImages() {
        HelpActivity h = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("使用帮助", ((Toolbar) h.findViewById(R.id.toolbar)).getTitle().toString());
        final ViewPager vp = ((Banner) h.findViewById(R.id.banner)).getViewPager();
        assertEquals(3, vp.getAdapter().getCount());
        // A set of distinct views, so the final count shows three separate image pages.
        final java.util.Set<View> shown = new java.util.HashSet<>();
        for (int i = 0; i < 3; i++) {
            vp.setCurrentItem(i, false);
            // Polls until every built page has its image; returns false while any drawable is
            // still missing.
            assertTrue("help image " + i, TestSupport.waitFor(() -> {
                for (int c = 0; c < vp.getChildCount(); c++) {
                    if (((ImageView) vp.getChildAt(c)).getDrawable() == null) {
                        return false;
                    }
                    shown.add(vp.getChildAt(c));
                }
                return true;
            }));
        }
        assertEquals(3, shown.size());
    }
}
