/*
 * Ends one shown AdMob interstitial for the PDF list. When the ad closes, or cannot be shown, it
 * clears AdManager.pdfInterstitialAd and puts the fragment from its AdmobLoadCallbackPdf into
 * R.id.frame. It then hides progress through MainActivity and requests the next ad. The load
 * callback is the shared state: each reload reuses its activity and fragment, and each loaded ad
 * gets a new pair of callbacks.
 */
package com.prilaria.viewer.ui;

import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilaria.viewer.R;
import com.prilaria.viewer.utils.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Show callback for the ad that loadPdfInterstitial puts in pdfInterstitialAd. On dismiss it
 * shows the stored PdfListFragment and starts the next load.
 */
class AdmobShowCallbackPdf extends FullScreenContentCallback {

    /**
     * Source of mainActivity, fragment and activity for the dismiss path.
     */
    final AdmobLoadCallbackPdf loadCallback;

    public AdmobShowCallbackPdf(AdmobLoadCallbackPdf admobLoadCallbackSlotE) {
        this.loadCallback = admobLoadCallbackSlotE;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Emptied before the swap so the spent ad is not found in the slot again.
        AdManager.pdfInterstitialAd=null;
        // A null fragment only skips the swap; hiding progress and reloading still happen.
        if (loadCallback.fragment != null) {
            FragmentManager fragmentManager = loadCallback.mainActivity.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any fragment already in R.id.frame is removed first.
            transaction.replace(R.id.frame, loadCallback.fragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Queued; it runs later on the main thread.
            transaction.commit();
        }
        loadCallback.mainActivity.hideProgressDelayed();
        // The same fragment instance is reused, so every later dismiss shows that one object
        // again.
        loadCallback.mainActivity.loadPdfInterstitial(loadCallback.activity,loadCallback.fragment);
    }

    /**
     * Goes on as if the ad had been closed: the fragment is shown, the progress is hidden and the
     * next ad is loaded.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.pdfInterstitialAd=null;
        // The slot is nulled here too, so both paths leave it empty.
        Log.d("TAG", "The ad failed to show.");
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Logging only; the slot still holds the ad while it is shown.
        Log.d("TAG", "The ad was shown.");
    }
}
