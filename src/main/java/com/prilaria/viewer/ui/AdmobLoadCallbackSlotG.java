package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadInterstitialSlotE. It fills interstitialAdSlotD and holds the fragment to
 * show after the ad closes.
 */
class AdmobLoadCallbackSlotG extends InterstitialAdLoadCallback {

    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackSlotG(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.interstitialAdSlotD =null;
        mainActivity.loadInterstitialSlotE(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.interstitialAdSlotD = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackSlotG(this));
    }
}
