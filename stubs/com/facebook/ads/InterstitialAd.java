// Stand-in for the Facebook Audience Network interstitial: a load answers on the main looper;
// show() displays nothing and, as a user closing the ad would, posts "displayed" then "dismissed".
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends LoadableAd<InterstitialAdListener> {
    /**
     * The context and placement id are ignored here, unlike the real ad, which loads for that
     * placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public boolean show() {
        if (!consume()) return false;
        main.post(() -> listener.onInterstitialDisplayed(this));
        main.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
