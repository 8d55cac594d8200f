/*
 * Receives the result of one AdMob interstitial load for the folder slot. A loaded ad is stored in
 * AdManager.folderInterstitialAd with an AdmobShowCallbackFolder attached. A failed load empties
 * the slot and asks MainActivity to load again with the same activity and fragment.
 */
package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadFolderInterstitial. It fills folderInterstitialAd and holds the
 * FolderFragment to show after the ad closes.
 */
class AdmobLoadCallbackFolder extends InterstitialAdLoadCallback {

    /**
     * AdmobShowCallbackFolder reads all three when the ad closes, and hands them unchanged to
     * every reload.
     */
    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackFolder(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.folderInterstitialAd=null;
       mainActivity.loadFolderInterstitial(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.folderInterstitialAd = interstitialAd;
        // Passing this lets the show callback reach the stored fragment and activity later.
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackFolder(this));
    }
}
