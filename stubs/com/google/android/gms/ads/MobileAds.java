// Stand-in for the Google Mobile Ads SDK entry point: no ad network is reached from here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** Reports, on the main looper, one ready adapter: this stand-in itself. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The description and zero latency are fixed here; the real SDK reports each adapter's own
        // values.
        AdapterStatus status = new AdapterStatus("stand-in ad service, shows no network ad", 0);
        InitializationStatus initializationStatus =
                new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(), status));
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(initializationStatus));
    }
}
