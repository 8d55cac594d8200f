package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadInterstitialSlotA. It fills interstitialAdSlotC and holds the fragment
 * passed to the next reload.
 */
class AdmobLoadCallbackSlotL extends InterstitialAdLoadCallback {

    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackSlotL(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.interstitialAdSlotC=null;
       mainActivity.loadInterstitialSlotA(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.interstitialAdSlotC = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackSlotL(this));
    }
}
