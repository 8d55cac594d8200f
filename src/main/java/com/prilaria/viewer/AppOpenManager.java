/*
 * Loads an app-open ad and shows it whenever the whole app comes back to the foreground.
 * Per-activity callbacks track the activity currently started or resumed, and the process
 * lifecycle's ON_START triggers showAdIfReady. At most one loaded ad is held. Dismissing it clears
 * the reference and immediately starts the next load, so a later foreground return normally finds
 * an ad ready. The splash activity is excluded both when an ad arrives and when one would be
 * shown.
 */
package com.prilaria.viewer;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so other classes can check whether an app-open ad is on screen. It becomes true only
     * when the SDK reports the ad showed, and false again on dismissal.
     */
    public static boolean isShowingAd = false;
    /**
     * The single cached ad. Null means nothing is ready, and while it is non-null loadAd returns
     * early instead of requesting another.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    /**
     * The last activity reported as started or resumed. It is cleared when any activity is
     * destroyed.
     */
    private Activity currentActivity;


    public AppOpenManager(Application myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        // Observing the process lifecycle makes onStart fire when the app as a whole enters the
        // foreground, not on every switch between activities.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }


    /**
     * Build an ad request.
     */
    private AdRequest createAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        return adRequest;
    }

    public void loadAd() {

        // No new request is made while an ad is already cached.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("onAdFailedToLoad", "onAdFailedToLoad "+loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // If the splash activity is not in front, this stored ad is what the next
                        // showAdIfReady displays. Otherwise the next call finds none and starts a
                        // fresh load.
                        appOpenAd = ad;

                        // The ad is not kept while the splash screen is in front.
                        if (currentActivity != null && currentActivity.getClass().getSimpleName().equals("SplashActivity")) {
                            appOpenAd = null;
                        }
                        Log.e("TAGAPPOPEN====>>>", "onAdLoaded: " + (currentActivity != null ? currentActivity.getClass().getSimpleName() : null));
                    }
                };

        AdRequest request = createAdRequest();
        // Requests a portrait ad. The result arrives later through loadCallback, not as a return
        // value.
        AppOpenAd.load(application, "ca-app-pub-0000000000000000/0000000000", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null;
    }



    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfReady() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            // Loading right after dismissal keeps one ad ready for the next time
                            // the app enters the foreground.
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The callback is attached either way, but the ad is not shown over the splash
            // activity. It stays cached for the next ON_START.
            if(!currentActivity.getClass().getSimpleName().equals("SplashActivity")) {
                appOpenAd.show(currentActivity);
            }
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // This branch is reached when an ad is already on screen or none is cached. loadAd
            // returns at once in the first case and requests an ad in the second.
            loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs each time the process moves to the foreground, including the first launch.
        showAdIfReady();

        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference, not only the one being tracked.
        currentActivity=null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Both resume and start record the activity, so showAdIfReady has a host to show the ad
        // in.
        currentActivity=activity;

        if (activity.getClass().getSimpleName().equals("SplashActivity")) {

        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity=activity;

        if (activity.getClass().getSimpleName().equals("SplashActivity")) {

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
