/*
 * Receives the result of one AdMob interstitial load for the Word slot. A loaded ad goes into
 * AdManager.wordInterstitialAd with an AdmobShowCallbackWord attached. A failure nulls the slot
 * and calls loadWordInterstitial again with the same activity and fragment.
 */
package com.prilaria.viewer.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Load callback for loadWordInterstitial. It fills wordInterstitialAd and holds the fragment
 * passed to the next reload.
 */
class AdmobLoadCallbackWord extends InterstitialAdLoadCallback {

    final MainActivity mainActivity;
    final Fragment fragment;
    final Activity activity;

    public AdmobLoadCallbackWord(MainActivity mainActivity, Fragment fragment, Activity activity) {
        this.mainActivity = mainActivity;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.wordInterstitialAd=null;
       // The same fragment is passed on even though the show callback builds its own
       // WordListFragment.
       mainActivity.loadWordInterstitial(activity,fragment);

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // Overwrites any earlier ad left in the slot.
        AdManager.wordInterstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new AdmobShowCallbackWord(this));
    }
}
