/*
 * Handles the end of one shown AdMob interstitial for the Word list. When the ad closes, or cannot
 * be shown, a new WordListFragment is put in R.id.frame if the stored fragment is not null.
 * Progress is then hidden, AdManager.wordInterstitialAd is cleared and the next load starts with
 * the stored activity and fragment. All of these come from the AdmobLoadCallbackWord passed in,
 * and each loaded ad gets new callbacks.
 */
package com.prilaria.viewer.ui;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilaria.viewer.R;
import com.prilaria.viewer.files.WordListFragment;
import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Show callback for the ad that loadWordInterstitial puts in wordInterstitialAd. On dismiss it
 * shows a new Word list and starts the next load.
 */
class AdmobShowCallbackWord extends FullScreenContentCallback {

    /**
     * Holds mainActivity, fragment and activity.
     */
    final AdmobLoadCallbackWord loadCallback;

    public AdmobShowCallbackWord(AdmobLoadCallbackWord admobLoadCallback) {
        this.loadCallback = admobLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Logs the slot before it is cleared, so a normal close prints the ad that just ended,
        // while the failure path prints null because it cleared the slot first.
        Log.e("TAGDOC==>>", "onAdDismissedFullScreenContent: "+AdManager.wordInterstitialAd);
        // A fresh WordListFragment is created each time. The stored fragment only gates the swap
        // and is passed on to the reload.
        if (loadCallback.fragment != null) {
            FragmentManager fragmentManager = loadCallback.mainActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Whatever fragment was in R.id.frame is removed in favour of the new list.
            transaction.replace(R.id.frame, new WordListFragment());
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Queued for the main thread rather than applied at once.
            transaction.commit();
        }
        loadCallback.mainActivity.hideProgressDelayed();
        // Cleared after the swap and progress call, right before the reload.
        AdManager.wordInterstitialAd=null;
        loadCallback.mainActivity.loadWordInterstitial(loadCallback.activity,loadCallback.fragment);

    }
    /**
     * Goes on as if the ad had been closed: the fragment is shown, the progress is hidden and the
     * next ad is loaded.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.wordInterstitialAd=null;
        // Because this clears the slot first, the log in the dismiss path shows null on this path.
        Log.d("TAG", "The ad failed to show.");
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Logs only; nothing is cleared while the ad is shown.
        Log.d("TAG", "The ad was shown.");
    }
}
