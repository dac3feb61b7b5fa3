/*
 * Robolectric test of app launch. It resolves the manifest's launcher activity and checks that it
 * is SplashActivity, running under XiaoQinApplication. It then advances five seconds of scheduled
 * work and checks that the splash finishes and that the next started activity is HomeActivity.
 */
package com.obnolix.xiaoqin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.obnolix.xiaoqin.app.XiaoQinApplication;
import com.obnolix.xiaoqin.ui.activity.HomeActivity;
import com.obnolix.xiaoqin.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The launcher's intent opens SplashActivity under the Application class, and home follows after 5 s. */
    @Test
    public void launcherStartsSplashThenHome() throws Exception {
        // Called first so that the shared test server is up before the activity runs.
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XiaoQinApplication);
        // The permissions are granted up front so the run does not depend on answers to runtime
        // permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        assertEquals(SplashActivity.class, splash.getClass());

        TestSupport.idleFor(5000);
        assertTrue(splash.isFinishing());
        // The activity obtained from the splash's next start must be the home screen.
        Activity home = TestSupport.startNext(splash).get();
        assertEquals(HomeActivity.class, home.getClass());
    }
}
