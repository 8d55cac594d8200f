/*
 * Sets up process-wide services when the application starts. It installs multidex support before
 * anything else runs, and starts analytics, crash reporting and the Mobile Ads SDK. It then hooks
 * the app-open ad manager into the lifecycle and builds the shared Retrofit API service, which
 * other code reaches through the static field.
 */
package com.prilaria.viewer;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import e.b.e.f_2;

import java.util.Map;

public class App extends MultiDexApplication {

    /**
     * Assigned once in onCreate, so code that reads it before Application.onCreate has run sees
     * null.
     */
    public static WebApiService webApiService;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext so that secondary dex files are loaded before onCreate or any
        // class from them is used.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log("my message");
        // Initialization completes asynchronously. The listener only logs each mediation adapter's
        // description and latency, keyed by adapter class name.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass,
                            status.getDescription(),
                            status.getLatency()));
                }
            }
        });

        // The constructor registers this object for activity and process lifecycle callbacks, and
        // those registrations are what keep it working after this method returns.
        AppOpenManager appOpenManager = new AppOpenManager(this);


        webApiService =  RetrofitClient.getClient().create(WebApiService.class);
        PreferenceInitializer preferenceInitializer = new PreferenceInitializer(this);
        f_2 fileLog = new f_2();
    }
}
