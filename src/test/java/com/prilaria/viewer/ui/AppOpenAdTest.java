/*
 * Checks that an app-open ad shows when the app comes back to the foreground from MainActivity,
 * never when it comes back from the splash screen, and shows again after one has closed. It starts
 * ProcessLifecycleOwner's initializer provider so real process lifecycle events reach the app. It
 * then moves activities through pause/stop and restart/resume, and samples the static
 * AppOpenManager.isShowingAd after every main-looper task.
 */
package com.prilaria.viewer.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.prilaria.viewer.AppOpenManager;
import com.prilaria.viewer.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * ProcessLifecycleOwner is one per process and keeps the observers of every earlier test's App:
 * a sandbox of its own (set apart by its instrumentation setting) gives this test a fresh one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.lifecycle")
public class AppOpenAdTest {
    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    /** Sends the app to the background and brings it back; true if an app-open ad was shown then. */
    private static boolean backgroundAndReturn(ActivityController<?> screen) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        screen.pause().stop();
        // One second of idle lets ProcessLifecycleOwner dispatch its delayed stop, so the restart
        // counts as a return from the background.
        looper.idleFor(Duration.ofSeconds(1));
        screen.restart().resume();
        boolean shown = false;
        // Tasks run one at a time and the flag is read after each, because the ad can show and
        // close within the same run; the flag is already false again once the looper is idle, as
        // the test checks afterwards.
        while (!looper.isIdle()) {
            looper.runOneTask();
            shown |= AppOpenManager.isShowingAd;
        }
        return shown;
    }

    @Test
    public void appOpenAdShowsOnReturnToTheForegroundButNeverOverTheSplash() {
        // Runs the initializer by hand so ProcessLifecycleOwner exists and delivers foreground and
        // background events to the app's observers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.prilaria.viewer.lifecycle-process");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        looper.idle();
        assertFalse(backgroundAndReturn(splash));
        // The splash is destroyed and the looper idled before MainActivity starts, so the next
        // return happens with MainActivity alone on screen.
        splash.pause().stop().destroy();
        looper.idleFor(Duration.ofSeconds(1));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        looper.idle();
        assertTrue(backgroundAndReturn(main));
        assertFalse(AppOpenManager.isShowingAd);
        // Once closed, the next ad is loaded and shown on the next return.
        assertTrue(backgroundAndReturn(main));
    }
}
