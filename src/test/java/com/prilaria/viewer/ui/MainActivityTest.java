/*
 * Drives MainActivity under Robolectric through its two drawers, the launch counter, the review
 * request, back handling, the exit screen and the storage permission flow. The tests assert on
 * started intents, shown dialogs and the fragment in the frame. Each test starts from the state
 * reset by TestSupport.freshApp and launches through TestSupport.startMain. It then advances the
 * main looper with idle so that posted work, timers and fragment transactions run before any
 * assertion. Several tests read or clear static fields on MainActivity and AdManager, so the order
 * of steps inside a test matters.
 */
package com.prilaria.viewer.ui;

import static com.prilaria.viewer.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.prilaria.viewer.R;
import com.prilaria.viewer.TestSupport;
import com.prilaria.viewer.files.AllFilesFragment;
import com.prilaria.viewer.files.FolderFragment;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Resets app state for every test, so preferences, static ad fields and dialogs from one test
     * do not leak into the next.
     */
    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    /**
     * Returns whichever fragment now occupies the frame container, or null if none was added;
     * tests check its class to tell which view is shown.
     */
    private static Fragment framed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /**
     * Builds the row view from the adapter and fires the list's item click with it, so the
     * activity's listener runs as for a tap; the id passed is always 0, so only the position
     * carries meaning.
     */
    private static void pick(MainActivity main, int drawer, int position) {
        ListView list = main.findViewById(drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /**
     * Opens the same private preference file, named by the preference string resource, that holds
     * launch_counter, so a test can seed and read the count.
     */
    private static SharedPreferences launchCounter() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getString(R.string.preference), Context.MODE_PRIVATE);
    }

    @Test
    public void rightDrawerRatesSharesContactsShowsPolicyAndVersion() {
        MainActivity main = TestSupport.startMain();
        // The list with id left_drawer_1 serves as the right-hand drawer here; its row 4 carries
        // the version label.
        ListView right = main.findViewById(R.id.left_drawer_1);
        assertEquals("Version 1.0", ((TextView) right.getAdapter().getView(4, null, right).findViewById(R.id.other_txt)).getText().toString());

        pick(main, R.id.left_drawer_1, 0);
        Dialog rate = ShadowDialog.getLatestDialog();
        RatingBar stars = rate.findViewById(R.id.review_rating);
        // Three seconds of looper time let the dialog's delayed filling of the stars finish before
        // the rating is read.
        idle(3000);
        assertEquals(5f, stars.getRating(), 0.01f);
        // The store intent is read after Ok, and then Cancel must close the same dialog.
        rate.findViewById(R.id.alert_btn_ok).performClick();
        assertEquals("market://details?id=com.prilaria.viewer", shadowOf(main).getNextStartedActivity().getDataString());
        rate.findViewById(R.id.alert_btn_cancel).performClick();
        assertFalse(rate.isShowing());

        pick(main, R.id.left_drawer_1, 1);
        // Sharing goes through a chooser, so the real share intent sits inside its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.prilaria.viewer"));

        // No mail app: nothing is started; with one, the mail goes to the contact address.
        pick(main, R.id.left_drawer_1, 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        // Registering a handler for the mailto filter lets the send intent resolve, so the second
        // pick of row 2 does start an activity.
        TestSupport.installHandler("mail", mailto);
        pick(main, R.id.left_drawer_1, 2);
        Intent email = shadowOf(main).getNextStartedActivity();
        assertEquals("mailto:support@prilaria.example", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("PKG:com.prilaria.viewer"));

        pick(main, R.id.left_drawer_1, 3);
        Intent policy = shadowOf(main).getNextStartedActivity();
        // The captured intent is fed into a real PrivacyPolicyActivity to check that it displays
        // the policy text from resources.
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, policy).setup().get();
        assertEquals(main.getString(R.string.info_privacy_policy), ((TextView) privacy.findViewById(R.id.privacy)).getText().toString());

        pick(main, R.id.left_drawer_1, 4);
        // The swap back to the folder view runs as posted work, and 100 ms lets it finish before
        // currentTag and the fragment are checked.
        idle(100);
        assertEquals("folderview", MainActivity.currentTag);
        assertTrue(framed(main) instanceof FolderFragment);
    }

    @Test
    public void leftDrawerSwitchesBetweenFolderAndFileViewBehindTheProgressDialog() {
        MainActivity main = TestSupport.startMain();
        // The app's name shows once, in the layout's text: the toolbar's own title is empty.
        assertTrue(android.text.TextUtils.isEmpty(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getTitle()));
        // Row 1 of the left drawer picks the file view; a progress dialog appears first and the
        // fragment swap happens behind it.
        pick(main, R.id.left_drawer, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After one second the swap is done and the spinner has replaced the app name, yet the
        // dialog is still up; it closes only after another half second, so both delays are needed.
        idle(1000);
        assertTrue(framed(main) instanceof AllFilesFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.spinner_nav).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.app_name).getVisibility());
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        pick(main, R.id.left_drawer, 0);
        // Row 0 returns to the folder view, hiding the spinner and showing the app name again.
        idle(1500);
        assertTrue(framed(main) instanceof FolderFragment);
        assertEquals(View.GONE, main.findViewById(R.id.spinner_nav).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.app_name).getVisibility());
    }

    @Test
    public void launchCounterShowsTheRateDialogOnTheFifthLaunchThenEverySixth() {
        // Trace: a stored 4 becomes 5 with no dialog; a launch that finds 5 shows the rate dialog
        // and stores 0; from 0 the launches store 1 to 5 before the next dialog, so it comes every
        // sixth launch.
        launchCounter().edit().putInt("launch_counter", 4).commit();
        TestSupport.startMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, launchCounter().getInt("launch_counter", -1));

        TestSupport.startMain();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.review_rating));
        assertEquals(0, launchCounter().getInt("launch_counter", -1));

        // Clearing the recorded dialog makes the final assertNull see only what this third launch
        // shows.
        ShadowDialog.reset();
        TestSupport.startMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, launchCounter().getInt("launch_counter", -1));
    }

    @Test
    public void inAppReviewRunsOnEveryLaunchButTheFirst() {
        // With the first-run flag set, the launch skips the review request and clears the flag, so
        // the next start does fetch reviewInfo.
        PreferenceStore.setFirst(RuntimeEnvironment.getApplication(), true);
        MainActivity first = TestSupport.startMain();
        assertNull(first.reviewInfo);
        assertFalse(PreferenceStore.getFirst(first));

        assertNotNull(TestSupport.startMain().reviewInfo);
    }

    @Test
    public void backClosesTheDrawerPopsThenShowsTheExitAdOrExitScreen() {
        MainActivity main = TestSupport.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation leaves the drawer fully open at once, so the back press below
        // has a known starting state.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        // The drawer slides shut as it is drawn.
        for (int frame = 0; frame < 100 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            // Each pass advances one frame of time and forces the drawer's scroll step; the
            // 100-frame cap makes a stuck drawer fail the test instead of hanging it.
            idle(16);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A fragment on the back stack makes the next back press pop it rather than leave, so
        // FolderFragment returns and the activity stays open.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, new AllFilesFragment()).addToBackStack(null).commit();
        idle(10);
        main.onBackPressed();
        assertTrue(framed(main) instanceof FolderFragment);
        assertFalse(main.isFinishing());

        // The exit ad loaded at start is shown; once it is closed, the exit screen opens.
        assertNotNull(AdManager.exitInterstitialAd);
        main.onBackPressed();
        // No activity starts on the press itself; the exit screen follows only after the looper
        // runs the ad's close step.
        assertNull(shadowOf(main).peekNextStartedActivity());
        idle(10);
        assertEquals(exit_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        MainActivity noAd = TestSupport.startMain();
        // With the static exit ad cleared, back starts the exit screen at once, with no idle
        // needed.
        AdManager.exitInterstitialAd = null;
        noAd.onBackPressed();
        assertEquals(exit_activity.class.getName(), shadowOf(noAd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backInFileViewReturnsToFolderView() {
        MainActivity main = TestSupport.startMain();
        pick(main, R.id.left_drawer, 1);
        idle(1500);
        // Back from the file view swaps in the folder view and starts no activity, so it is not
        // handled as leaving the app.
        main.onBackPressed();
        idle(10);
        assertEquals("folderview", MainActivity.currentTag);
        assertTrue(framed(main) instanceof FolderFragment);
        assertEquals(View.GONE, main.findViewById(R.id.spinner_nav).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void exitScreenYesQuitsNoReturnsAndBackIsIgnored() {
        exit_activity exit = Robolectric.buildActivity(exit_activity.class).setup().get();
        // The exit screen ignores back and stays open.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        exit.findViewById(R.id.btn_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
        // A new exit screen is needed because the first one is already finishing.
        exit = Robolectric.buildActivity(exit_activity.class).setup().get();

        // Yes ends the process: the exit is caught here so that the test run goes on.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is emptied so every other check passes, including restoring the old
        // manager in finally; only checkExit throws, with the status in its message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.btn_yes).performClick();
            fail("Yes did not end the process");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The exception stops the click handler at the exit call, so a finishing activity shows
        // that finish ran before it.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void aListPickedJustBeforeLeavingTheAppIsSwappedInWithoutACrash() {
        // Built directly rather than through startMain so the test keeps the controller and can
        // pause and stop the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // With no file-view ad loaded, the spinner pick goes straight to the delayed fragment
        // swap.
        AdManager.allFilesInterstitialAd = null;
        Spinner spinner = controller.get().findViewById(R.id.spinner_nav);
        // Position 0 selects the file list; pausing and stopping right after puts the activity in
        // the background before the delayed swap runs, and the swap must still land after 1.5 s.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 0, 0);
        controller.pause().stop();
        idle(1500);
        assertTrue(framed(controller.get()) instanceof AllFilesFragment);
    }

    @Test
    public void storagePermissionIsAskedGrantedReloadsDeniedExplains() {
        MainActivity main = TestSupport.startMain();
        // The launch itself requests write access to storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // commitNow puts the file view in place synchronously, so a granted result with request
        // code 1 can be seen to reload the frame with the folder view.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, new AllFilesFragment()).commitNow();
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle(10);
        assertTrue(framed(main) instanceof FolderFragment);

        // A denial shows an explaining dialog whose positive button opens this app's details page
        // in system settings.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog denied = (AlertDialog) ShadowDialog.getLatestDialog();
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.prilaria.viewer", settings.getDataString());

        // With the exit ad cleared, the negative button of the same dialog leads straight to the
        // exit screen.
        AdManager.exitInterstitialAd = null;
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(exit_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
