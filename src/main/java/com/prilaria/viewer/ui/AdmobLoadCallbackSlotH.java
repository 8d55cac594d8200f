package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadInterstitialSlotD. It fills interstitialAdSlotE and holds the fragment to
 * show after the ad closes.
 */
class AdmobLoadCallbackSlotH extends InterstitialAdLoadCallback {

    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackSlotH(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.interstitialAdSlotE =null;
        mainActivity.loadInterstitialSlotD(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.interstitialAdSlotE = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackSlotH(this));
    }
}
