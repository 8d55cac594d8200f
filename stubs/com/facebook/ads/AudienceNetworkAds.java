// Stand-in for the Facebook Audience Network SDK entry point: there is nothing to set up here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing in this stub; the real SDK initializes the Audience Network here.
     */
    public static void initialize(Context context) {
    }
}
