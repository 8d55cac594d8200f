/*
 * Checks how remote config values choose ad networks. "interstitial" decides which interstitials
 * MainActivity caches in AdManager's static slots, and "native_scroll" decides which native card
 * the list rows show. Each case publishes a value and starts a screen. It then reads the slots,
 * the network stored by PreferenceStore, the fragment in R.id.frame, or a row's ad containers.
 * freshApp and the explicit resetApp calls clear the slots and the published values between cases.
 */
package com.prilaria.viewer.ui;

import static com.prilaria.viewer.TestSupport.file;
import static com.prilaria.viewer.TestSupport.idle;
import static com.prilaria.viewer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.R;
import com.prilaria.viewer.TestSupport;
import com.prilaria.viewer.files.PdfListFragment;
import com.prilaria.viewer.files.AllFilesFragment;
import com.prilaria.viewer.files.PowerPointListFragment;
import com.prilaria.viewer.files.TextListFragment;
import com.prilaria.viewer.files.FolderFragment;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public final TestRule freshApp = TestSupport.freshApp();

    private static void publish(String key, String value) {
        FirebaseRemoteConfig.publishServerValues(Collections.singletonMap(key, value));
    }

    private static Fragment framed(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static void pick(MainActivity main, int position) {
        Spinner spinner = main.findViewById(R.id.spinner_nav);
        // The listener is called directly rather than through setSelection, because a Spinner
        // reports no selection when the position is already selected.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, 0);
    }

    private static InterstitialAd[] slots() {
        // The seven list slots; exitInterstitialAd is left out and checked on its own.
        return new InterstitialAd[]{AdManager.wordInterstitialAd, AdManager.powerPointInterstitialAd, AdManager.pdfInterstitialAd,
                AdManager.textInterstitialAd, AdManager.excelInterstitialAd, AdManager.allFilesInterstitialAd, AdManager.folderInterstitialAd};
    }

    @Test
    public void remoteConfigChoosesTheInterstitialNetwork() {
        // "admob" and an unrecognised value both fill all seven slots and the exit ad, which
        // checks the fallback network.
        for (String network : Arrays.asList("admob", "unknown")) {
            // Reset inside the loop, so the second round can't pass on slots the first round
            // filled.
            TestSupport.resetApp();
            publish("interstitial", network);
            MainActivity main = TestSupport.startMain();
            assertEquals(network, PreferenceStore.getAds(main));
            assertNotNull(network, AdManager.exitInterstitialAd);
            for (InterstitialAd slot : slots()) assertNotNull(network, slot);
        }

        TestSupport.resetApp();
        publish("interstitial", "fb");
        MainActivity main = TestSupport.startMain();
        assertEquals("fb", PreferenceStore.getAds(main));
        // With "fb" neither the exit slot nor any list slot holds an InterstitialAd.
        assertNull(AdManager.exitInterstitialAd);
        for (InterstitialAd slot : slots()) assertNull(slot);
        // The Facebook exit ad is shown on leaving; closing it opens the exit screen.
        main.onBackPressed();
        // Nothing starts on the back press itself; the exit screen comes only after the ad
        // callbacks run in the following 10 ms of looper time.
        assertNull(shadowOf(main).peekNextStartedActivity());
        idle(10);
        assertEquals(exit_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsStoreTheNativeNetworkFromRemoteConfig() {
        publish("native_scroll", "fb");
        MainActivity main = TestSupport.startMain();
        // The value is read after start-up, which shows MainActivity stores the native network
        // while starting.
        assertTrue(framed(main) instanceof FolderFragment);
        assertEquals("fb", PreferenceStore.getNative(main));
    }

    @Test
    public void aCachedInterstitialIsShownBeforeTheListAndLoadedAgain() {
        MainActivity main = TestSupport.startMain();
        // Kept to compare identity later: after showing, the slot must hold a new instance and not
        // the one shown.
        InterstitialAd shown = AdManager.allFilesInterstitialAd;
        assertNotNull(shown);
        pick(main, 0);
        // Right after the pick the folder list is still framed; the All Files list replaces it
        // only once the ad has closed, within 10 ms of looper time.
        assertTrue(framed(main) instanceof FolderFragment);
        idle(10);
        assertTrue(framed(main) instanceof AllFilesFragment);
        assertNotNull(AdManager.allFilesInterstitialAd);
        assertNotSame(shown, AdManager.allFilesInterstitialAd);

        // An ad that fails to show goes on as a closed one: the list is shown and the next ad loads.
        new AdmobShowCallbackPowerPoint(new AdmobLoadCallbackPowerPoint(main, new PowerPointListFragment(), main)).onAdFailedToShowFullScreenContent(null);
        idle(10);
        assertTrue(framed(main) instanceof PowerPointListFragment);
        assertNotNull(AdManager.powerPointInterstitialAd);
        new AdmobShowCallbackPdf(new AdmobLoadCallbackPdf(main, new PdfListFragment(), main)).onAdFailedToShowFullScreenContent(null);
        idle(10);
        assertTrue(framed(main) instanceof PdfListFragment);
        assertNotNull(AdManager.pdfInterstitialAd);
    }

    @Test
    public void aFacebookInterstitialIsShownBeforeTheList() {
        publish("interstitial", "fb");
        MainActivity main = TestSupport.startMain();
        // Position 5 is the Text list; the fb path also swaps the fragment only after the looper
        // runs.
        pick(main, 5);
        assertTrue(framed(main) instanceof FolderFragment);
        idle(10);
        assertTrue(framed(main) instanceof TextListFragment);
    }

    /** The ad cards of one row: which shows, and whether the ad landed in it. */
    private static String cards(View row) {
        // A row has one container per network; layout_ads1 is checked first, so "none" means
        // neither card is visible.
        ViewGroup admob = row.findViewById(R.id.fl_adplaceholder_fileView);
        ViewGroup facebook = row.findViewById(R.id.native_ad_container);
        // The child count tells whether the ad view was added, so "admob:0" would mean a visible
        // but empty card.
        if (row.findViewById(R.id.layout_ads1).getVisibility() == View.VISIBLE) return "admob:" + admob.getChildCount();
        if (row.findViewById(R.id.layout_ads2).getVisibility() == View.VISIBLE) return "fb:" + facebook.getChildCount();
        return "none";
    }

    private static String[] rowsZeroThreeSeven(ListView list) {
        String[] cards = new String[3];
        // Positions 0 and 3 must show no card and 7 must show one. Idling after each getView lets
        // the ad load callback add its view before the row is read.
        int[] positions = {0, 3, 7};
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(positions[i], null, list);
            idle(10);
            cards[i] = cards(row);
        }
        return cards;
    }

    @Test
    public void everySeventhRowShowsTheNativeAdOfTheConfiguredNetwork() throws Exception {
        // Nine files in Many give its folder screen nine rows. Ten folders with documents give the
        // folder list ten, and the Text and All lists get eighteen, so position 7 exists in every
        // list checked.
        for (int i = 0; i < 9; i++) {
            file("Many/n" + i + ".txt", 10);
            file("D" + i + "/a.txt", 10);
        }
        // Pairs of a published native_scroll value and the card expected at row 7; "unknown" falls
        // back to AdMob.
        String[][] expected = {{"admob", "admob:1"}, {"fb", "fb:1"}, {"unknown", "admob:1"}};
        for (String[] network : expected) {
            publish("native_scroll", network[0]);
            FolderActivity folder = Robolectric.buildActivity(FolderActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), FolderActivity.class).putExtra("position", "Many")).setup().get();
            ListView rows = folder.findViewById(R.id.folder_list);
            assertEquals(network[0], Arrays.asList("none", "none", network[1]), Arrays.asList(rowsZeroThreeSeven(rows)));

            MainActivity main = TestSupport.startMain();
            // Idles until FolderFragment is framed and has built its view, since startMain's 100
            // ms may not cover that.
            waitFor(() -> framed(main) instanceof FolderFragment && framed(main).getView() != null);
            assertEquals(network[0], Arrays.asList("none", "none", network[1]), Arrays.asList(rowsZeroThreeSeven((ListView) framed(main).getView())));
            for (Fragment list : new Fragment[]{new TextListFragment(), new AllFilesFragment()}) {
                // commitNow attaches the list at once, so its view exists before the rows are
                // read.
                main.getSupportFragmentManager().beginTransaction().replace(R.id.frame, list).commitNow();
                idle(10);
                assertEquals(network[0], Arrays.asList("none", "none", network[1]), Arrays.asList(rowsZeroThreeSeven((ListView) list.getView())));
            }
        }

        // Offline, no row shows an ad.
        Context context = RuntimeEnvironment.getApplication();
        // With no active network the folder screen built next shows no card, even at row 7.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FolderActivity offline = Robolectric.buildActivity(FolderActivity.class,
                new Intent(context, FolderActivity.class).putExtra("position", "Many")).setup().get();
        assertEquals(Arrays.asList("none", "none", "none"), Arrays.asList(rowsZeroThreeSeven(offline.findViewById(R.id.folder_list))));
    }
}
