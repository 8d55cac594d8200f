/*
 * Runs the launch path end to end and prints what it reaches instead of asserting. It configures
 * the server, resolves the launcher activity from the manifest, and lets the splash screen run
 * until it starts another activity. It then builds MainActivity from that intent and lists the
 * fragment and folder rows it shows. Any failure shows as an exception, such as the waitFor
 * timeout or a cast that doesn't fit the views.
 */
package com.prilaria.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README): launches the app as Android would, from the manifest's launcher activity,
 * with the forced-update server of stubs/ answering "100", lets the splash flow run, and prints the
 * screen it reaches and what that screen lists. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // backend starts the server on first use and clears it, so this configuration is the only
        // one it answers with.
        TestSupport.backend().configure("document_viewer", "android", 1, 1);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the manifest's launch intent, so the run follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Launched " + launcher.getSimpleName() + " in " + app.getClass().getSimpleName());

        // Two seconds of looper time run what the splash screen posts. waitFor then keeps idling,
        // for up to ten seconds of real time, until the splash has started another activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records the start, so MainActivity is built here from that intent,
        // keeping its extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        System.out.println("Reached " + main.getClass().getSimpleName() + " showing " + shown.getClass().getSimpleName());
        // The cast needs the framed fragment's root view to be the ListView itself.
        ListAdapter folders = ((android.widget.ListView) shown.getView()).getAdapter();
        System.out.println("Folders with documents under " + android.os.Environment.getExternalStorageDirectory() + ": " + folders.getCount());
        for (int i = 0; i < folders.getCount(); i++) {
            System.out.println("  " + ((TextView) folders.getView(i, null, null).findViewById(R.id.folder_name)).getText());
        }
        // Frees the server's port for a later run; an exception in an earlier step skips this.
        TestSupport.stopBackend();
    }
}
