/*
 * Runs SplashActivity under Robolectric against a local backend from TestSupport.backend. The
 * tests cover a normal start, the other interstitial chosen through remote config, an offline
 * start, forced and optional update dialogs, and the failure alert. Each test sets the backend's
 * answer, launches the splash and advances its 2-second timer. It then polls with waitFor because
 * the version check answers off the main thread. The backend's address comes from the
 * viewer.api.base_url system property, which one test reuses to bind its own failing server on the
 * same port.
 */
package com.prilaria.viewer.ui;

import static com.prilaria.viewer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.prilaria.viewer.App;
import com.prilaria.viewer.R;
import com.prilaria.viewer.TestSupport;
import com.prilaria.viewer.utils.PreferenceStore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;

import example.backend.ForcedUpdateServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Rule
    public final TestRule freshApp = TestSupport.freshApp();
    /**
     * Created fresh before each test and configured with an app name, a platform and two numbers
     * whose combination picks the answer each test expects.
     */
    private ForcedUpdateServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
    }

    /** Launches the splash screen and lets its 2-second timer run. */
    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static void waitForStart(SplashActivity splash) {
        // peek leaves the intent queued, so the test can still take it afterwards with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    private static AlertDialog waitForDialog() {
        // Requires an AlertDialog that is both the latest and showing, since another dialog may be
        // recorded first.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's body from the platform message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void upToDateStartShowsTheInterstitialThenOpensMainActivity() {
        // With 1 and 1 the build is current, so the splash shows its interstitial and then starts
        // MainActivity.
        backend.configure("document_viewer", "android", 1, 1);
        SplashActivity splash = launch();

        waitForStart(splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // App.onCreate ran whole; the first launch is recorded.
        assertNotNull(App.webApiService);
        // The registry with at least one observer shows that App registered a process lifecycle
        // observer.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle() instanceof androidx.lifecycle.LifecycleRegistry);
        assertTrue(((androidx.lifecycle.LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).getObserverCount() > 0);
        // Both first-launch records are checked: PreferenceStore's flag is set and my_first_time
        // in prefs_name is cleared.
        assertTrue(PreferenceStore.getFirst(splash));
        assertFalse(splash.getSharedPreferences("prefs_name", Context.MODE_PRIVATE).getBoolean("my_first_time", true));
    }

    @Test
    public void facebookInterstitialAlsoLeadsToMainActivity() {
        backend.configure("document_viewer", "android", 1, 1);
        // Publishing the value fb for interstitial_app_loading sends the splash down its other
        // interstitial path, which must still end in MainActivity.
        FirebaseRemoteConfig.publishServerValues(Collections.singletonMap("interstitial_app_loading", "fb"));
        SplashActivity splash = launch();

        waitForStart(splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineOpensMainActivityAfterTheDelay() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network skips the version check; nothing has started at 1900 ms, and
        // MainActivity opens at 2000 ms, which pins the delay to 2 seconds.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdateDialogOpensTheStoreOrClosesTheApp() {
        // "101": the build is below the oldest supported one.
        backend.configure("document_viewer", "android", 2, 3);
        SplashActivity splash = launch();
        AlertDialog dialog = waitForDialog();
        // Positive opens the store page and finishes the splash; a second launch then checks that
        // negative closes the app without starting anything.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.prilaria.viewer", store.getDataString());
        assertTrue(splash.isFinishing());

        SplashActivity again = launch();
        waitForDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateCancelDismissesTheDialogAndTheStartGoesOn() {
        // With 1 and 2 the update is optional: the dialog asks, and cancelling dismisses it while
        // the start continues.
        backend.configure("document_viewer", "android", 1, 2);
        SplashActivity splash = launch();
        AlertDialog dialog = waitForDialog();
        assertEquals("A new version is available. Would you like to update?",
                message(dialog));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        waitForStart(splash);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownAnswerOrUnreachableServerShowsTheErrorAlert() throws Exception {
        // Nothing configured: the server answers "103".
        SplashActivity splash = launch();
        AlertDialog alert = waitForDialog();
        assertEquals(splash.getString(R.string.fail_api_call), message(alert));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Stopping the backend makes the call fail to connect; the reset clears the earlier alert
        // so waitForDialog sees only the new one.
        TestSupport.stopBackend();
        ShadowDialog.reset();
        SplashActivity unreachable = launch();
        alert = waitForDialog();
        assertEquals(splash.getString(R.string.fail_api_call), message(alert));
        assertNull(shadowOf(unreachable).getNextStartedActivity());

        // A server that answers with an HTTP error.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(System.getProperty("viewer.api.base_url")).getPort()), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        try {
            ShadowDialog.reset();
            SplashActivity erring = launch();
            alert = waitForDialog();
            assertEquals(splash.getString(R.string.fail_api_call), message(alert));
            assertNull(shadowOf(erring).getNextStartedActivity());
        } finally {
            failing.stop(0);
        }
    }
}
