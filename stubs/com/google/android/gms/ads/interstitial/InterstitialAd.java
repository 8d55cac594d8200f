// Stand-in for the Google Mobile Ads SDK interstitial: a load answers on the main looper with an ad
// that shows nothing (see FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always succeeds here, and the arguments are ignored, unlike the real load.
        answer(new InterstitialAd(), callback::onAdLoaded);
    }
}
