package com.obnolix.xiaoqin;

import android.content.Context;

import com.baidu.duer.smartmate.out.StandInSpeakerWorld;
import com.obnolix.xiaoqin.app.DeviceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared by SpeakerTabTest and SpeakerScreensTest: no speaker, account or stored speaker; started screens end after each test. */
public abstract class SpeakerCase {
    final List<ActivityController<?>> started = new ArrayList<>();
    Context app;

    @Before
    public void setUp() {
        TestSupport.server();
        StandInSpeakerWorld.reset();
        DeviceManager.getInstance().setCurrentDevice(null);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("xiaoqin_sp", 0).edit().clear().commit();
        app.getSharedPreferences("xiaoqin_objects", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }
}
