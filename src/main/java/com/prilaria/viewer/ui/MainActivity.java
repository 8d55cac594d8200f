/*
 * Runs the document viewer's main screen: a toolbar with a file-type spinner, a left drawer that
 * switches between folder and file views, and a right drawer for rating, sharing, contact and
 * privacy, all swapping fragments in the R.id.frame container. onCreate fetches remote config, and
 * its "interstitial" value, stored through PreferenceStore, picks which ad network's interstitials
 * are loaded and which one each spinner choice and the final back press try to show. When an ad is
 * ready the list fragment comes after that ad; otherwise it is committed after 1000 ms while the
 * progress dialog is hidden at 1500 ms. The static currentIndex and currentTag record the active
 * screen and are read by createCurrentFragment, the posted fragment runnables and onBackPressed,
 * so they must be set before those run.
 */
package com.prilaria.viewer.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilaria.viewer.R;
import com.prilaria.viewer.adapter.DrawerAdapter;
import com.prilaria.viewer.adapter.FolderDrawerAdapter;
import com.prilaria.viewer.adapter.ImageTextAdapter;
import com.prilaria.viewer.files.PdfListFragment;
import com.prilaria.viewer.files.WordListFragment;
import com.prilaria.viewer.files.ExcelListFragment;
import com.prilaria.viewer.files.AllFilesFragment;
import com.prilaria.viewer.files.PowerPointListFragment;
import com.prilaria.viewer.files.TextListFragment;
import com.prilaria.viewer.files.FolderFragment;
import com.prilaria.viewer.model.DrawerModel;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is split between static fields and views looked up in onCreate, so the drawer,
 * spinner and back handlers assume onCreate has already run.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so the value outlives this instance and is seen by any later MainActivity.
     * createCurrentFragment maps 0 to FolderFragment, 1 to AllFilesFragment and any other value
     * to FolderFragment.
     */
    public static int currentIndex = 0;
    /**
     * Names the active screen and doubles as the fragment tag in showFolderFragment and
     * selectRightDrawerItem. This file sets it to folderview, fileview, rateapp, shareapp,
     * contactus or privacypolicy; onBackPressed treats every value but folderview as a screen to
     * leave for the folder view.
     */
    public static String currentTag = "folderview";

    private Toolbar toolbar;
    private Spinner spinner;
    private TextView appNameText;

    /**
     * Last list fragment built by a show*Ad method when no ad was ready; it is then handed to
     * showFragmentDelayed.
     */
    Fragment currentFragment = null;

    ActionBarDrawerToggle drawerToggle;
    /**
     * Both are rebuilt on every showRateUsDialog call and give the dialog body and its cancel
     * button rounded corners.
     */
    GradientDrawable rateBackground;
    GradientDrawable cancelBackground;
    /**
     * Created in onCreate on the main thread, so its posted runnables run on the UI thread after
     * the current callback returns.
     */
    private Handler handler;

    ListView leftDrawerList;
    ListView rightDrawerList;
    /**
     * showFolderFragment sets this to false after its transaction is committed.
     */
    Boolean pendingFragmentLoad;
    FrameLayout frameLayout;
    /**
     * Created anew by selectLeftDrawerItem and null until the first left-drawer click, so
     * showProgressDialog and hideProgressDelayed do nothing before then.
     */
    ProgressDialog progressDialog;
    /**
     * Set when updateLaunchCounter shows the rating dialog on a count of 5.
     */
    boolean rateDialogShown;

    /**
     * Filled from the package info in onCreate and appended to the version drawer row; if the
     * lookup fails it stays null and the label ends in the text null.
     */
    String versionName;
    ReviewManager reviewManager;
    /**
     * Result of the last successful request in requestReviewFlow; set back to null when the
     * launched flow reports failure.
     */
    ReviewInfo reviewInfo;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * exitFbAd is created in showInterstitialAd and the rest in loadFbInterstitials; each stays
     * null until remote config selects fb, which is why the show methods check for null and
     * isAdLoaded first.
     */
    private InterstitialAd pdfFbAd, wordFbAd, powerPointFbAd, excelFbAd, exitFbAd, textFbAd, folderFbAd, allFilesFbAd; //these are for facebook

    /**
     * Spinner icons, matched by index with the names built in setupSpinner.
     */
    int[] spinnerIcons;
    private DrawerLayout drawerLayout;


    /**
     * Shows the rounded rating dialog: OK opens the store page for this package, while cancel or a
     * touch outside dismisses it. Called from updateLaunchCounter and from the rate row of the
     * right drawer.
     */
    private void showRateUsDialog(final boolean show) {
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rate_us);
        LinearLayout layout = dialog.findViewById(R.id.linearLayout3);
        final RatingBar ratingBar = dialog.findViewById(R.id.review_rating);
        TextView text_cancel = dialog.findViewById(R.id.alert_btn_cancel);
        TextView text_ok = dialog.findViewById(R.id.alert_btn_ok);

        rateBackground = new GradientDrawable();
        rateBackground.setCornerRadius(40);
        rateBackground.setColor(getResources().getColor(R.color.rate_us_background));
        layout.setBackground(rateBackground);

        cancelBackground = new GradientDrawable();
        cancelBackground.setCornerRadius(40);
        text_cancel.setBackground(cancelBackground);

        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Animates from the bar's current rating to 5 over 1000 ms while animateRatingBar, started
        // at the end, drives it from 0 to 5 over 3000 ms; both end at 5, so the bar settles on
        // five stars.
        ObjectAnimator animation = ObjectAnimator.ofFloat(ratingBar, "rating", ratingBar.getRating(), 5f);
        animation.setDuration(1000); // Animation duration in milliseconds

        animation.start();
        text_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme targets an installed store app; the catch opens the web page
                // instead when no activity handles that scheme.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page out of the history stack, and NEW_DOCUMENT with
                // MULTIPLE_TASK opens it in a task of its own.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // NO_USER_ACTION marks the launch as not user-initiated, so onUserLeaveHint is not
                // called on this activity for it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        // Showing a dialog on a finishing activity fails with a bad window token, hence the check;
        // the animations below still start either way.
        if (!isFinishing())
            dialog.show();

        animateRatingBar(ratingBar);
    }

    /**
     * Sets every laid-out row to white before switching screens.
     */
    private class LeftDrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            clearLeftDrawerColors();
            selectLeftDrawerItem(position);
        }
    }

    private class RightDrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            clearRightDrawerColors();
            selectRightDrawerItem(position);
        }
    }

    /**
     * getChildCount counts only the rows the ListView currently has attached, so only those rows
     * get their background reset.
     */
    public void clearLeftDrawerColors() {
        for (int i = 0; i < leftDrawerList.getChildCount(); i++) {
            View drawerItem = leftDrawerList.getChildAt(i);
            drawerItem.setBackgroundColor(drawerItem.getResources().getColor(android.R.color.white));
        }
    }

    public void clearRightDrawerColors() {
        for (int i = 0; i < rightDrawerList.getChildCount(); i++) {
            View drawerItem = rightDrawerList.getChildAt(i);
            drawerItem.setBackgroundColor(drawerItem.getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Left drawer rows: 0 is the folder view, 1 the file view with the type spinner shown instead
     * of the app name. Any other position changes no state but still reposts the fragment for the
     * current index.
     */
    private void selectLeftDrawerItem(int position) {
        // A fresh dialog per click, shown by showProgressDialog in the chosen case and dismissed
        // by hideProgressDelayed at the end.
        progressDialog = new ProgressDialog(this);
        switch (position) {
            case 0:
                currentIndex = 0;
                currentTag = "folderview";
                spinner.setVisibility(View.GONE);
                appNameText.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawer(GravityCompat.START);
                showProgressDialog();
                break;

            case 1:
                drawerLayout.closeDrawers();
                currentIndex = 1;
                currentTag = "fileview";
                spinner.setVisibility(View.VISIBLE);
                appNameText.setVisibility(View.GONE);
                showProgressDialog();
                break;
        }

        // Runs 1000 ms later and reads currentIndex at that moment, so position 1 yields
        // AllFilesFragment and position 0 FolderFragment. The replace adds no tag, so later
        // findFragmentByTag lookups do not find this fragment; the dialog goes at 1500 ms, after
        // the swap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Fragment fragment = createCurrentFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame, fragment);
                transaction.commitAllowingStateLoss();
            }
        }, 1000);
        hideProgressDelayed();
    }

    /**
     * Right drawer rows: 0 rate, 1 share, 2 contact, 3 privacy, 4 version. The version row reaches
     * default and returns to the folder view; the other rows set indices 2 to 5.
     */
    private void selectRightDrawerItem(int position) {
        switch (position) {
            case 0:
                currentIndex = 2;
                currentTag = "rateapp";
                spinner.setVisibility(View.GONE);
                appNameText.setVisibility(View.VISIBLE);
                showRateUsDialog(true);
                drawerLayout.closeDrawers();
                break;

            case 1:
                currentIndex = 3;
                currentTag = "shareapp";
                // Plain-text share naming the store listing for this package, offered through the
                // system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hi, I am using Document Viewer App where you can access Word files,"
                        + "PPT files,Excel files,Text files and Pdf files: " +
                        "you can Download it from https://play.google.com/store/apps/details?id=" + getPackageName());

                startActivity(Intent.createChooser(shareIntent, "Share via"));
                spinner.setVisibility(View.GONE);
                appNameText.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawers();
                break;

            case 2:
                currentIndex = 4;
                currentTag = "contactus";
                // Pre-filled mail to the contact address, with device model, SDK level and package
                // name under a separator line.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getResources().getString(R.string.contact_gmail)));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n----------------\nMODEL: " + Build.MODEL + "\nSDK: " + Build.VERSION.SDK_INT + "\nPKG:" + getPackageName());
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                // Starts only when some app handles mailto, so without a mail app the click just
                // closes the drawers.
                if (emailIntent.resolveActivity(getPackageManager()) != null)
                    startActivity(emailIntent);
                drawerLayout.closeDrawers();
                spinner.setVisibility(View.GONE);
                appNameText.setVisibility(View.VISIBLE);
                break;

            case 3:
                currentIndex = 5;
                currentTag = "privacypolicy";
                // Opens the privacy page as its own activity; spinner and title visibility are
                // left as they were.
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                drawerLayout.closeDrawers();
                break;

            default:
                currentIndex = 0;
                currentTag = "folderview";
                spinner.setVisibility(View.GONE);
                appNameText.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawers();
                break;
        }

        // Trace for row 0: currentTag becomes rateapp, no fragment has that tag yet, so a
        // FolderFragment (index 2) is committed under the tag rateapp; a later tap finds that tag
        // and only closes the drawers.
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
        if (tempFragment != null) {
            drawerLayout.closeDrawers();
        } else {
            // Posted rather than run inline, so the commit happens after this click returns; it
            // reads currentIndex and currentTag when it runs, not when posted.
            final Runnable mPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    Fragment fragment = createCurrentFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                    // Tagged with currentTag so the lookup above finds this fragment on the next
                    // tap.
                    transaction.replace(R.id.frame, fragment, currentTag);
                    transaction.commitAllowingStateLoss();
                }
            };
            handler.post(mPendingRunnable);
        }

    }

    /**
     * The toggle's own indicator is disabled, so the toolbar shows ic_drawer_toggle and a tap
     * opens only the start drawer.
     */
    void setupDrawerToggle() {
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            // Empty override, so sliding a drawer does not run the toggle's slide handling.
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_drawer_toggle);
        // Applies the indicator settings above to the toolbar at once.
        drawerToggle.syncState();
    }

    /**
     * Indeterminate, so it shows a spinning wheel rather than a percentage; does nothing while
     * progressDialog is null.
     */
    public void showProgressDialog() {
        if (progressDialog != null) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    /**
     * Shows whatever is in AdManager.allFilesInterstitialAd at call time, or does nothing when it is
     * null. The fragment swap then happens in that ad's dismiss callback.
     */
    public void showCachedAllFilesInterstitial(Activity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.allFilesInterstitialAd;
        if (cachedAd != null) {
            cachedAd.show(activity);
        }
    }

    /**
     * Same, for wordInterstitialAd.
     */
    public void showCachedWordInterstitial(Activity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.wordInterstitialAd;
        if (cachedAd != null) {
            cachedAd.show(activity);
        }
    }

    /**
     * Same, for excelInterstitialAd.
     */
    public void showCachedExcelInterstitial(Activity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.excelInterstitialAd;
        if (cachedAd != null) {
            cachedAd.show(activity);
        }
    }

    /**
     * Same, for pdfInterstitialAd.
     */
    public void showCachedPdfInterstitial(Activity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.pdfInterstitialAd;
        if (cachedAd != null) {
            cachedAd.show(activity);
        }
    }

    /**
     * Same, for powerPointInterstitialAd.
     */
    public void showCachedPowerPointInterstitial(Activity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.powerPointInterstitialAd;
        if (cachedAd != null) {
            cachedAd.show(activity);
        }
    }

    /**
     * Same, for textInterstitialAd.
     */
    public void showCachedTextInterstitial(Activity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.textInterstitialAd;
        if (cachedAd != null) {
            cachedAd.show(activity);
        }
    }

    /**
     * Replaces the frame after 1000 ms and hides the dialog at 1500 ms. A null fragment only hides
     * the dialog. commitAllowingStateLoss keeps the delayed commit from throwing when the user has
     * left the app during the wait.
     */
    public void showFragmentDelayed(Fragment fragment) {
        // new Handler() binds to the calling thread's looper, so callers must be on the main
        // thread, as the spinner listener and the show*Ad methods are.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.frame, fragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    transaction.commitAllowingStateLoss();
                }
            }
        }, 1000);
        hideProgressDelayed();
    }

    /**
     * Builds the file-type spinner. Names, icons and the cases in onItemSelected are matched by
     * index, so a new type needs an entry at the same position in all three.
     */
    public void setupSpinner() {
        List<String> categories = new ArrayList<>();

        String[] uniqueNames = {"All Files", "Pdf Files", "Word Files", "Excel Files", "Power point Files",
                "Text Files"};

        spinnerIcons = new int[]{R.drawable.all,
                R.drawable.pdf,
                R.drawable.doc,
                R.drawable.xls,
                R.drawable.ppt,
                R.drawable.txt};

        Log.i("TAG", "addItemsToSpinner: ===>" + categories);
        ImageTextAdapter img = new ImageTextAdapter(getApplicationContext(), spinnerIcons, uniqueNames);
        spinner.setAdapter(img);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Every case shows the dialog first; the direct path and the Facebook dismiss listener
            // later hide it through hideProgressDelayed.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Handler by position: 0 showAllFilesAd, 1 showPdfAd, 2 showWordAd, 3 showExcelAd,
                // 4 showPowerPointAd, 5 showTextAd.
                switch (position) {
                    case 0:
                        showProgressDialog();
                        showAllFilesAd();
                        break;
                    case 1:
                        showProgressDialog();
                        showPdfAd();
                        break;
                    case 2:
                        showProgressDialog();
                        showWordAd();
                        break;
                    case 3:
                        showProgressDialog();
                        showExcelAd();
                        break;
                    case 4:
                        showProgressDialog();
                        showPowerPointAd();
                        break;
                    case 5:
                        showProgressDialog();
                        showTextAd();
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * All six show*Ad methods follow this pattern. "fb" uses the Facebook ad, while "admob" and
     * any other value use the cached AdMob ad. With an ad ready, the fragment comes from the
     * dismiss callback; without one, it is shown directly after a delay. getAds must not return
     * null.
     */
    public void showAllFilesAd() {
        if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.allFilesInterstitialAd;
            if (cachedAd != null) {
                showCachedAllFilesInterstitial(this, cachedAd);
            } else {
                // A new fragment per fallback, so list state is not kept between spinner picks.
                currentFragment = new AllFilesFragment();
                showFragmentDelayed(currentFragment);
            }
        } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
            // isAdLoaded stops a show before the load has finished. On dismiss the listener
            // commits the AllFilesFragment created in loadFbInterstitials, not a new one.
            if (allFilesFbAd != null && allFilesFbAd.isAdLoaded()) {
                allFilesFbAd.show();
            } else {
                currentFragment = new AllFilesFragment();
                showFragmentDelayed(currentFragment);
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.allFilesInterstitialAd;
            if (cachedAd != null) {
                showCachedAllFilesInterstitial(this, cachedAd);
            } else {
                currentFragment = new AllFilesFragment();
                showFragmentDelayed(currentFragment);
            }
        }
    }

    /**
     * Word list: wordInterstitialAd, and WordListFragment when no ad is ready.
     */
    public void showWordAd() {
        if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.wordInterstitialAd;
            if (cachedAd != null) {
                showCachedWordInterstitial(this, cachedAd);
            } else {
                currentFragment = new WordListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
            // On dismiss the WordListFragment created in loadFbInterstitials is committed.
            if (wordFbAd != null && wordFbAd.isAdLoaded()) {
                wordFbAd.show();
            } else {
                currentFragment = new WordListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.wordInterstitialAd;
            if (cachedAd != null) {
                showCachedWordInterstitial(this, cachedAd);
            } else {
                currentFragment = new WordListFragment();
                showFragmentDelayed(currentFragment);
            }
        }
    }

    /**
     * Pdf list: pdfInterstitialAd, and PdfListFragment when no ad is ready.
     */
    public void showPdfAd() {
        if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.pdfInterstitialAd;
            if (cachedAd != null) {
                showCachedPdfInterstitial(this, cachedAd);
            } else {
                currentFragment = new PdfListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
            // On dismiss the PdfListFragment created in loadFbInterstitials is committed.
            if (pdfFbAd != null && pdfFbAd.isAdLoaded()) {
                pdfFbAd.show();
            } else {
                currentFragment = new PdfListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.pdfInterstitialAd;
            if (cachedAd != null) {
                showCachedPdfInterstitial(this, cachedAd);
            } else {
                currentFragment = new PdfListFragment();
                showFragmentDelayed(currentFragment);
            }
        }
    }

    /**
     * Power point list: powerPointInterstitialAd, and PowerPointListFragment when no ad is ready.
     */
    public void showPowerPointAd() {
        if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.powerPointInterstitialAd;
            if (cachedAd != null) {
                showCachedPowerPointInterstitial(this, cachedAd);
            } else {
                currentFragment = new PowerPointListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
            // On dismiss the PowerPointListFragment created in loadFbInterstitials is committed.
            if (powerPointFbAd != null && powerPointFbAd.isAdLoaded()) {
                powerPointFbAd.show();
            } else {
                currentFragment = new PowerPointListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.powerPointInterstitialAd;
            if (cachedAd != null) {
                showCachedPowerPointInterstitial(this, cachedAd);
            } else {
                currentFragment = new PowerPointListFragment();
                showFragmentDelayed(currentFragment);
            }
        }

    }

    /**
     * Text list: textInterstitialAd, and TextListFragment when no ad is ready.
     */
    public void showTextAd() {
        if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.textInterstitialAd;
            if (cachedAd != null) {
                showCachedTextInterstitial(this, cachedAd);
            } else {
                currentFragment = new TextListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
            // On dismiss the TextListFragment created in loadFbInterstitials is committed.
            if (textFbAd != null && textFbAd.isAdLoaded()) {
                textFbAd.show();
            } else {
                currentFragment = new TextListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.textInterstitialAd;
            if (cachedAd != null) {
                showCachedTextInterstitial(this, cachedAd);
            } else {
                currentFragment = new TextListFragment();
                showFragmentDelayed(currentFragment);
            }
        }

    }

    /**
     * Excel list: excelInterstitialAd, and ExcelListFragment when no ad is ready.
     */
    public void showExcelAd() {
        if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.excelInterstitialAd;
            if (cachedAd != null) {
                showCachedExcelInterstitial(this, cachedAd);
            } else {
                currentFragment = new ExcelListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
            // On dismiss the ExcelListFragment created in loadFbInterstitials is committed.
            if (excelFbAd != null && excelFbAd.isAdLoaded()) {
                excelFbAd.show();
            } else {
                currentFragment = new ExcelListFragment();
                showFragmentDelayed(currentFragment);
            }
        } else {
            com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.excelInterstitialAd;
            if (cachedAd != null) {
                showCachedExcelInterstitial(this, cachedAd);
            } else {
                currentFragment = new ExcelListFragment();
                showFragmentDelayed(currentFragment);
            }
        }

    }

    /**
     * On API 23 and newer this always sends a request with code 1 and returns false; older
     * versions grant storage at install, so it returns true without asking. The answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // This branch needs both checks to fail: with neither permission held only
            // WRITE_EXTERNAL_STORAGE is requested, and if either is held both are requested.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
            return false;
        }
        return true;
    }


    /**
     * Dismisses only a dialog that is still showing after 1500 ms; a null or already dismissed
     * dialog leaves nothing to do.
     */
    public void hideProgressDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

        }, 1500);


    }

    /**
     * finish removes this screen, so going back from exit_activity does not return here.
     */
    public void exitApp() {
        startActivity(new Intent(this, exit_activity.class));
        finish();
    }

    /**
     * No branch calls super.onBackPressed, so back never closes the activity directly; leaving
     * goes through exitApp or AdManager.showExitInterstitial. Trace: on the PDF list reached from
     * file view, currentTag is fileview and currentIndex 1, so back returns to folder view; the
     * next back closes the drawer, pops the back stack or starts the exit path.
     */
    @Override
    public void onBackPressed() {
        // == compares references; it matches because every assignment in this file uses the
        // literal folderview, and equal literals share one interned String.
        if (currentTag == "folderview") {

            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else {
                    Log.e("BACKPRESS==>>", "onBackPressed: ");
                    // Same network choice as the show*Ad methods: a cached AdMob exit ad or a
                    // loaded Facebook one is shown, otherwise exitApp runs at once.
                    if (PreferenceStore.getAds(MainActivity.this).equals("admob")) {
                        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.exitInterstitialAd;

                        if (cachedAd != null) {
                            AdManager.showExitInterstitial(this, cachedAd);
                        } else {
                            exitApp();
                        }

                    } else if (PreferenceStore.getAds(MainActivity.this).equals("fb")) {
                        if (exitFbAd != null && exitFbAd.isAdLoaded()) {
                            exitFbAd.show();
                        } else {
                            exitApp();
                        }
                    } else {
                        Log.e("TAG", "onBackPressedNO==>>: 3");
                        com.google.android.gms.ads.interstitial.InterstitialAd cachedAd = AdManager.exitInterstitialAd;

                        if (cachedAd != null) {
                            AdManager.showExitInterstitial(this, cachedAd);
                        } else {
                            Log.e("TAG", "onBackPressedNO==>>: 5");
                            exitApp();
                        }
                    }
                }
            }
        } else if (currentTag != "folderview") {
            Log.i("TAG", "onBackPressed:dfaasd ");

            // Restores the folder view and hides the spinner; when currentIndex is already 0 the
            // press is consumed with no change.
            if (currentIndex != 0) {
                spinner.setVisibility(View.GONE);
                appNameText.setVisibility(View.VISIBLE);
                currentIndex = 0;
                currentTag = "folderview";
                showFolderFragment();
            }
        }
    }

    /**
     * Only the first result decides. A grant replaces the frame with a new untagged
     * FolderFragment; a denial, or empty arrays as when the request is cancelled, opens the
     * explanation dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.i("TAG", "onRequestPermissionsResult:permission granted ");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            transaction.replace(R.id.frame, new FolderFragment());
            transaction.commitAllowingStateLoss();
        } else {
            showPermissionDeniedDialog();
        }
    }

    /**
     * Not cancelable, so the user must choose: OK opens this app's system settings page, Cancel
     * calls onBackPressed, which on the folder view with an empty back stack goes down the exit
     * path.
     */
    private void showPermissionDeniedDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Html.fromHtml lets the message string carry simple markup.
        builder.setMessage(Html.fromHtml(getResources().getString(R.string.alert_for_permissions)));
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                });

        builder.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, which) -> {
                    dialog.dismiss();
                    onBackPressed();
                });
        final AlertDialog alert = builder.create();
        alert.setTitle(getResources().getString(R.string.device_permission_title));
        alert.show();
    }

    private Fragment createCurrentFragment() {
        switch (currentIndex) {
            case 0:
                return new FolderFragment();
            case 1:
                return new AllFilesFragment();
            // Indices 2 to 5 set by the right drawer land here.
            default:
                return new FolderFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs next to the ObjectAnimator in showRateUsDialog, writing each frame's value to the bar.
     */
    private void animateRatingBar(final RatingBar ratingBar) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 5f);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ratingBar.setRating(value);
            }
        });
        animator.start();
    }

    /**
     * Called on every launch except the first. The ReviewInfo from a successful request is needed
     * to launch the flow; a failed launch clears it, and a failed request does nothing further.
     */
    public void requestReviewFlow() {

        reviewManager = ReviewManagerFactory.create(MainActivity.this);
        com.google.android.play.core.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                reviewInfo = task.getResult();
                reviewManager.launchReviewFlow(MainActivity.this, reviewInfo).addOnCompleteListener(task1 -> {
                    if (!task1.isSuccessful()) {
                        reviewInfo = null;
                    }
                });
            }
        });
    }

    /**
     * The listener is bound to this activity, so it is removed if the activity stops before the
     * fetch completes. Both ad setup calls run whether or not the fetch succeeded; after a failure
     * getString returns the values already active or the defaults.
     */
    private void fetchRemoteConfig() {
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(MainActivity.this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            // true when newly fetched values were activated, false when the active
                            // ones were already current.
                            boolean updated = task.getResult();
                            Log.d("TAG", "Config params updated: " + updated);

                        }
                        showInterstitialAd();
                        showInterstitialWithFallback();
                    }
                });
    }

    /**
     * Stores the interstitial value read by the show*Ad methods and onBackPressed, then prepares
     * the exit ad: fb builds exitFbAd, any other value loads through AdManager's AdMob path.
     */
    private void showInterstitialAd() {
        // Get the value of the "interstitial" parameter
        String value = remoteConfig.getString("interstitial");
        PreferenceStore.setAds(MainActivity.this, value);

        // Load the interstitial of the configured network
        if (value.equals("admob")) {
            AdManager.loadAdMobInterstitial(MainActivity.this);
        } else if (value.equals("fb")) {
            exitFbAd = AdManager.createFacebookInterstitial(MainActivity.this, exitFbAd);
            AdManager.reloadFacebookInterstitial(MainActivity.this, exitFbAd);
        } else {
            AdManager.loadAdMobInterstitial(MainActivity.this);
        }
    }


    /**
     * Loads the per-list interstitials for the same network, with any value but fb getting the
     * AdMob set. It writes the same preference again, so remote config must already be active, as
     * it is when fetchRemoteConfig calls it.
     */
    private void showInterstitialWithFallback() {
        String interstitial = remoteConfig.getString("interstitial");
        PreferenceStore.setAds(MainActivity.this, interstitial);

        if (interstitial.equals("admob")) {
            loadAdmobInterstitials();
        } else if (interstitial.equals("fb")) {
            loadFbInterstitials();
        } else {
            loadAdmobInterstitials();
        }

    }

    /**
     * Order matters: remote config is fetched first so ads load in the background, views are found
     * before setupSpinner and showFolderFragment use them, and the drawers are built after the
     * package lookup so the version row can show versionName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        remoteConfig = AdManager.initRemoteConfig(this);
        fetchRemoteConfig();
        // On the first launch getFirst is true, so no rating flow is requested and the flag is set
        // false; every later launch requests it. The false check comes first so the launch that
        // clears the flag does not also request it.
        if (PreferenceStore.getFirst(MainActivity.this).equals(false)) {
            requestReviewFlow();
        }
        if (PreferenceStore.getFirst(MainActivity.this).equals(true)) {
            PreferenceStore.setFirst(MainActivity.this, false);
        }

        AdManager.scheduleDailyNotification(this, true, true);

        // The return value is ignored; a grant comes back through onRequestPermissionsResult,
        // which replaces the frame with a FolderFragment.
        requestStoragePermission();

        // May show the rating dialog before the views below are looked up; the dialog needs only
        // this activity.
        updateLaunchCounter();


        toolbar = findViewById(R.id.toolbar);

        spinner = findViewById(R.id.spinner_nav);

        appNameText = findViewById(R.id.app_name);
        handler = new Handler();


        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        setupSpinner();
        // Only on a fresh start are the statics reset and the folder view posted. After recreation
        // the fragment manager restores the shown fragment and the statics keep their earlier
        // values.
        if (savedInstanceState == null) {
            currentIndex = 0;
            currentTag = "folderview";
            showFolderFragment();
        }

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        drawerLayout = findViewById(R.id.drawer_layout);
        leftDrawerList = findViewById(R.id.left_drawer);
        rightDrawerList = findViewById(R.id.left_drawer_1);
        RelativeLayout relativeLayout = findViewById(R.id.layout_drawer);


        frameLayout = findViewById(R.id.frame);

        // Left rows in click order, 0 folder view and 1 file view, as selectLeftDrawerItem
        // expects.
        DrawerModel folder_view = new DrawerModel(getResources().getString(R.string.folder_view),
                R.drawable.folder_view);
        DrawerModel file_vie = new DrawerModel(getResources().getString(R.string.file_view),
                R.drawable.file_view);
        DrawerModel[] drawerItem = {folder_view, file_vie};

        DrawerModel rate_app = new DrawerModel(getResources().getString(R.string.rate_app), R.drawable.favorite);
        DrawerModel share_app = new DrawerModel(getResources().getString(R.string.share_app), R.drawable.share);
        DrawerModel contact_us = new DrawerModel(getResources().getString(R.string.contact_us), R.drawable.contact_us);
        DrawerModel privacy = new DrawerModel(getResources().getString(R.string.privacy), R.drawable.privacy);
        DrawerModel version = new DrawerModel(getResources().getString(R.string.version) + " " + versionName, R.drawable.info);

        // Right rows at positions 0 to 4 match the cases in selectRightDrawerItem, with the
        // version row falling to default.
        DrawerModel[] drawerItems = {rate_app, share_app, contact_us, privacy, version};


        FolderDrawerAdapter adapter = new FolderDrawerAdapter(this, R.layout.drawer_item, drawerItem);
        leftDrawerList.setAdapter(adapter);
        leftDrawerList.setOnItemClickListener(new LeftDrawerItemClickListener());



        DrawerAdapter adapters = new DrawerAdapter(this, R.layout.drawer_item_1, drawerItems);
        rightDrawerList.setAdapter(adapters);
        rightDrawerList.setOnItemClickListener(new RightDrawerItemClickListener());


        drawerLayout = findViewById(R.id.drawer_layout);
        // setupDrawerToggle needs drawerLayout and toolbar assigned first.
        setupDrawerToggle();
        drawerLayout.setDrawerListener(drawerToggle);



        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID_1").build();
        new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID_2").build();
        new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID_3").build();
        new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID_4").build();
        // MoPub starts with sdkConfiguration and no completion listener.
        MoPub.initializeSdk(this, sdkConfiguration, null);

    }

    /**
     * Commits the fragment for the current index under currentTag unless one with that tag is
     * already attached. Posting through handler lets onCreate finish first; the runnable reads the
     * statics when it runs, so a change in between decides which fragment appears.
     */
    private void showFolderFragment() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(currentTag);
        // fragment is already shown
        if (currentFragment != null)
            return;
        final Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                Fragment fragment = createCurrentFragment();
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                transaction.replace(R.id.frame, fragment, currentTag);
                transaction.commitAllowingStateLoss();
                pendingFragmentLoad = false;
            }
        };

        handler.post(mPendingRunnable);
        // Asks the system to rebuild the options menu for the new screen.
        invalidateOptionsMenu();
    }


    /**
     * Counts launches in private preferences, starting at 1 when nothing is stored. Reads of 1 to
     * 4 store one more; a read of 5 shows the rating dialog and stores 0. So the first dialog
     * comes on the fifth launch and then on every sixth, as reads run 0, 1, 2, 3, 4, 5.
     */
    private void updateLaunchCounter() {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preference), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int counter = sharedPreferences.getInt(getString(R.string.counter_app), 1);
        if (counter == 5) {
            rateDialogShown = true;
            showRateUsDialog(rateDialogShown);
        }

        if (counter < 5) {
            counter += 1;
        } else {
            counter = 0;
        }

        editor.putInt(getString(R.string.counter_app), counter);
        editor.apply();
    }

    /**
     * Starts seven AdMob loads, one per list type plus the folder view, each with a new fragment
     * of its kind passed to its callback.
     */
    public void loadAdmobInterstitials() {

        loadAllFilesInterstitial(MainActivity.this, new AllFilesFragment());
        loadFolderInterstitial(MainActivity.this, new FolderFragment());
        loadPdfInterstitial(MainActivity.this, new PdfListFragment());
        loadWordInterstitial(MainActivity.this, new WordListFragment());
        loadExcelInterstitial(MainActivity.this, new ExcelListFragment());
        loadPowerPointInterstitial(MainActivity.this, new PowerPointListFragment());
        loadTextInterstitial(MainActivity.this, new TextListFragment());

    }

    /**
     * Builds seven Facebook interstitials and stores each in its field; the fragment given to each
     * is the one its dismiss listener commits.
     */
    public void loadFbInterstitials() {
        this.allFilesFbAd = loadFbInterstitial(MainActivity.this, allFilesFbAd, new AllFilesFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, allFilesFbAd);
        this.folderFbAd = loadFbInterstitial(MainActivity.this, folderFbAd, new FolderFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, folderFbAd);
        this.pdfFbAd = loadFbInterstitial(MainActivity.this, pdfFbAd, new PdfListFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, pdfFbAd);
        this.wordFbAd = loadFbInterstitial(MainActivity.this, wordFbAd, new WordListFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, wordFbAd);
        this.excelFbAd = loadFbInterstitial(MainActivity.this, excelFbAd, new ExcelListFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, excelFbAd);
        this.powerPointFbAd = loadFbInterstitial(MainActivity.this, powerPointFbAd, new PowerPointListFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, powerPointFbAd);
        this.textFbAd = loadFbInterstitial(MainActivity.this, textFbAd, new TextListFragment());
        AdManager.reloadFacebookInterstitial(MainActivity.this, textFbAd);
    }

    /**
     * Every list's ad uses one shared ad unit id. "rdp" set to 1 asks AdMob for restricted data
     * processing on each request. The result goes to AdmobLoadCallbackWord.
     */
    public void loadWordInterstitial(Activity activity, Fragment fragment) {
        // The activity parameter supplies both the load context and the resources for the unit id,
        // while MainActivity.this and the fragment go to the callback.
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackWord(MainActivity.this, fragment, activity));
    }

    /**
     * Same request; the result goes to AdmobLoadCallbackAllFiles.
     */
    public void loadAllFilesInterstitial(Activity activity, Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackAllFiles(MainActivity.this, fragment, activity));
    }

    /**
     * Same request; the result goes to AdmobLoadCallbackFolder.
     */
    public void loadFolderInterstitial(Activity activity, Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackFolder(MainActivity.this, fragment, activity));
    }

    /**
     * Same request; the result goes to AdmobLoadCallbackPdf.
     */
    public void loadPdfInterstitial(Activity activity, Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackPdf(MainActivity.this, fragment, activity));
    }

    /**
     * Same request; the result goes to AdmobLoadCallbackPowerPoint.
     */
    public void loadPowerPointInterstitial(Activity activity, Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackPowerPoint(MainActivity.this, fragment, activity));
    }

    /**
     * Same request; the result goes to AdmobLoadCallbackText.
     */
    public void loadTextInterstitial(Activity activity, Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackText(MainActivity.this, fragment, activity));
    }

    /**
     * Same request; the result goes to AdmobLoadCallbackExcel.
     */
    public void loadExcelInterstitial(Activity activity, Fragment fragment) {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        String ad_unit_id = activity.getResources().getString(R.string.interstial_common_admob);
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, ad_unit_id, adRequest,
                new AdmobLoadCallbackExcel(MainActivity.this, fragment, activity));
    }

    /**
     * Returns a new ad whose load starts right away; callers store it and check isAdLoaded before
     * showing. The interstitialAd argument is used only for the listener's reload calls.
     */
    public InterstitialAd loadFbInterstitial(Activity activity, InterstitialAd interstitialAd, Fragment fragment) {

        // Every list uses the one Facebook placement id from resources.
        InterstitialAd newInterstitialAd = new InterstitialAd(activity, activity.getString(R.string.interstial_common_fb));

        // Create listeners for the Interstitial Ad; they reload the ad that was passed in
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
                // A null fragment skips the swap but still hides the dialog and reloads. Plain
                // commit requires that the activity state has not yet been saved when the
                // dismissal arrives.
                if (fragment != null) {
                    getSupportFragmentManager().beginTransaction().
                            replace(R.id.frame, fragment).
                            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                            commit();
                }
                hideProgressDelayed();
                AdManager.reloadFacebookInterstitial(activity, interstitialAd);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                AdManager.reloadFacebookInterstitial(activity, interstitialAd);
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through the load config, so the callbacks above report on this
        // load.
        newInterstitialAd.loadAd(
                newInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        return newInterstitialAd;
    }
}
