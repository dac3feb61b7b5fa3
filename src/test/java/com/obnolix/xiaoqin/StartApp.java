/*
 * Launches the app as the launcher would and saves two screenshots. It grants the two permissions
 * the splash asks for, resolves the launch intent to its activity class and builds it. It waits
 * until the splash's skip text shows, then captures it. It idles five seconds, builds whatever the
 * splash started and captures that too. shoot renders the decor view into a 1080x1920 bitmap and
 * writes it as a PNG under target/screens. The printed port is that of the server TestSupport
 * returns.
 */
package com.obnolix.xiaoqin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command (scripts/start.sh): not part of the test run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server replacement on 127.0.0.1:" + TestSupport.server().port());
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted the splash asks for nothing and goes straight to its
        // banner and timer.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, launch).setup().get();
        // A final copy is needed for the lambda, because screen is reassigned below.
        final Activity splash = screen;
        TestSupport.waitFor(() -> splash.findViewById(R.id.tv_skip).getVisibility() == View.VISIBLE);
        shoot(screen);
        // Five seconds covers the splash's delay before it starts home.
        TestSupport.idleFor(5000);
        screen = TestSupport.startNext(screen).get();
        TestSupport.idleFor(1000);
        shoot(screen);
    }

    private static void shoot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The root is measured and laid out at exactly the bitmap's size, so drawing fills the
        // 1080x1920 bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        // Named by the activity's simple name, so each run overwrites the previous shot of the
        // same screen.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen opened: " + activity.getClass().getName() + " -> " + file);
    }
}
