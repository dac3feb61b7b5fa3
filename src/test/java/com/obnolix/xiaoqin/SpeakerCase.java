package com.obnolix.xiaoqin;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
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
        app = TestSupport.fresh();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }
}
