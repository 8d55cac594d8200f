/*
 * Records the outcome of an interstitial load in the shared static
 * AdManager.allFilesInterstitialAd slot. Success stores the ad and attaches a show callback built
 * from this object; failure clears the slot and asks MainActivity to load again.
 */
package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadAllFilesInterstitial. It fills allFilesInterstitialAd and holds the
 * fragment to show after the ad closes.
 */
class AdmobLoadCallbackAllFiles extends InterstitialAdLoadCallback {

    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackAllFiles(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing first keeps an earlier ad out of the slot while the retry runs.
        AdManager.allFilesInterstitialAd = null;
        // The retry reuses the same activity and fragment, so the pending fragment is kept.
        mainActivity.loadAllFilesInterstitial(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.allFilesInterstitialAd = interstitialAd;
        // Passing this gives the show callback the mainActivity, fragment and activity this load
        // was started with.
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackAllFiles(this));

    }
}
