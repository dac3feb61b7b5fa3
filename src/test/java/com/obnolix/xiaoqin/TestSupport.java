package com.obnolix.xiaoqin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.obnolix.xiaoqin.app.DeviceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server replacement, looper waits and starting the next screen. */
public final class TestSupport {
    private static AppServer server;

    private TestSupport() {
    }

    /** The app's server replacement on 127.0.0.1, at the port Api's base URL names (pom: api.port). */
    public static synchronized AppServer server() {
        if (server == null) {
            server = AppServer.start(Integer.parseInt(System.getProperty("appserver.port", "18765")));
        }
        return server;
    }

    /** Stops the server replacement (its port is then closed); the next server() starts a fresh one. */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** No speaker and no current one, no stored settings or objects; returns the Application. */
    public static Application fresh() {
        StandInSpeakerWorld.reset();
        DeviceManager.getInstance().setCurrentDevice(null);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("xiaoqin_sp", 0).edit().clear().commit();
        app.getSharedPreferences("xiaoqin_objects", 0).edit().clear().commit();
        return app;
    }

    /** True once the closed screen behind ref has been garbage collected (within waitFor's 10 s). */
    public static boolean released(java.lang.ref.WeakReference<?> ref) {
        return waitFor(() -> {
            System.gc();
            return ref.get() == null;
        });
    }

    /** Runs the main looper (and waits for other threads) until the condition holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Taps a view as the user does, then runs the main looper. ButterKnife's @OnClick ignores taps until a runnable it
     * posts has run; a test that ends before that leaves every later tap ignored, so its flag is set back first.
     */
    public static void click(android.view.View v) {
        try {
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts, as Android would, the activity that {@code from} asked for last; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
