// Stand-in for the Facebook Audience Network native ad: a load answers on the main looper with an
// ad whose headline the app shows.
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends LoadableAd<NativeAdListener> {
    public NativeAd(Context context, String placementId) {
    }

    public String getAdHeadline() {
        // A fixed headline here; the real ad gives the advertiser's headline.
        return isAdLoaded() ? "Ad" : null;
    }
}
