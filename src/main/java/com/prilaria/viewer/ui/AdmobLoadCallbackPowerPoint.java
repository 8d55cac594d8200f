/*
 * Receives the result of one AdMob interstitial load for the PowerPoint slot. A loaded ad goes
 * into AdManager.powerPointInterstitialAd with an AdmobShowCallbackPowerPoint attached. A failure
 * nulls the slot and calls loadPowerPointInterstitial again with the same activity and fragment.
 */
package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadPowerPointInterstitial. It fills powerPointInterstitialAd and holds the
 * fragment to show after the ad closes.
 */
class AdmobLoadCallbackPowerPoint extends InterstitialAdLoadCallback {

    /**
     * All three are handed on unchanged to every reload, so they stay the same across the whole
     * chain of loads.
     */
    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackPowerPoint(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.powerPointInterstitialAd =null;
        mainActivity.loadPowerPointInterstitial(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.powerPointInterstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackPowerPoint(this));
    }
}
