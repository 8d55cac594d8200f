/*
 * Runs app start-up. After a two-second delay it checks the network: offline it opens MainActivity
 * directly, online it asks the web API whether this build must be updated. Code "100", or
 * cancelling an optional "102" update, leads to a remote config fetch whose
 * "interstitial_app_loading" value picks an AdMob or a Facebook interstitial. Each ad path opens
 * MainActivity and finishes the splash when the ad fails or is dismissed. The progress bar stays
 * visible until an ad has loaded.
 */
package com.prilaria.viewer.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prilaria.viewer.App;
import com.prilaria.viewer.R;
import com.prilaria.viewer.model.ForcedUpdateResponse;
import com.prilaria.viewer.model.ForcedupdateRequest;
import com.prilaria.viewer.utils.AdManager;
import com.prilaria.viewer.utils.PreferenceStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * Kept in a field so the listener's onAdLoaded can call show on the same instance.
     */
    private InterstitialAd fbInterstitial;
    /**
     * Set when the AdMob ad loads and cleared on failure, on show and on dismissal.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;

    private FirebaseRemoteConfig remoteConfig;

    ProgressBar progressBar;

    /**
     * Sends "android" and the versionCode. "100" continues to the config fetch and ad; "101" and
     * "102" show the update dialog; any other code shows an error alert. A failed call, an HTTP
     * error or an empty answer shows an alert and does not open MainActivity from here.
     */
    private void checkForcedUpdate() {
        try {
            // The manifest's integer versionCode, sent as text; a build with code 12 sends "12".
            int versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            ForcedupdateRequest forcedupdateRequest = new ForcedupdateRequest();
            forcedupdateRequest.setPlatform("android");
            forcedupdateRequest.setBuild_version(String.valueOf(versionCode));

            // enqueue runs the call asynchronously; Retrofit on Android delivers the callbacks on
            // the main thread, so they can show dialogs directly.
            App.webApiService
                    .forcedUpdate(forcedupdateRequest)
                    .enqueue(new Callback<ForcedUpdateResponse>() {

                        @Override
                        public void onFailure(Call<ForcedUpdateResponse> call, Throwable th) {
                            th.printStackTrace();
                            AdManager.showAlertDialog(SplashActivity.this, getString(R.string.fail_api_call));
                        }

                        @Override
                        public void onResponse(Call<ForcedUpdateResponse> call, Response<ForcedUpdateResponse> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // A body whose code is null throws here, and the catch below
                                    // turns that into the error alert.
                                    if (response.body().getCode().equals("100")) {
                                        fetchWelcomeConfig();

                                    } else if (response.body().getCode().equals("101")) {
                                        // "101" and "102" open the same dialog; the code passed
                                        // along decides what Cancel does.
                                        showForcedUpdateDialog(SplashActivity.this, response.body().getMessage(), response.body().getCode());
                                    } else if (response.body().getCode().equals("102")) {
                                        showForcedUpdateDialog(SplashActivity.this, response.body().getMessage(), response.body().getCode());
                                    } else {
                                        AdManager.showAlertDialog(SplashActivity.this, getString(R.string.fail_api_call));
                                    }
                                } else {
                                    // An HTTP error or an empty body is a failed call too.
                                    AdManager.showAlertDialog(SplashActivity.this, getString(R.string.fail_api_call));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                AdManager.showAlertDialog(SplashActivity.this, getString(R.string.fail_api_call));
                            }
                        }
                    });

        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only printed, so no request is sent and the splash stays on screen.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the interstitial network from the activated remote value: "fb" loads Facebook, and
     * "admob" or any other value loads AdMob.
     */
    private void showInterstitialByConfig() {
        String interstitialAds = remoteConfig.getString("interstitial_app_loading");
        Log.e("TmpJun9", "displayWelcomeMessage1..." + interstitialAds);
        if (interstitialAds.equals("admob")) {
            loadAdMobInterstitial();
        } else if (interstitialAds.equals("fb")) {
            loadFacebookInterstitial();
        } else {
            loadAdMobInterstitial();
        }
    }

    private void fetchWelcomeConfig() {
        Log.e("TmpJun9", "fetchWelcome...");
        // Tying the listener to this activity means it is removed if the activity stops before the
        // fetch completes.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    boolean updated = task.getResult();
                    Log.e("TAG", "Config params updated: " + updated);
                } else {
                    Log.e("TAG", "onComplete: ");
                }
                // Runs on success and on failure; after a failed fetch, getString returns the
                // previously activated or default value.
                showInterstitialByConfig();
            }
        });
    }

    private void loadFacebookInterstitial() {
        // The placement id comes from a string resource, separate from the AdMob unit id.
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.Interstitial_app_loading_fb));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dismissal is the normal way forward after the ad has been shown.
                openMainActivity();
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A load or display error also continues to MainActivity, so start-up does not
                // stop at the splash.
                openMainActivity();
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The progress bar is hidden just before the full-screen ad appears.
                progressBar.setVisibility(View.GONE);
                fbInterstitial.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("TAG", "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        // The listener takes effect only through the load config built here.
        fbInterstitial.loadAd(
                fbInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void startSplashTimer() {
        // Created on the main thread in onCreate, so the Runnable runs on the main looper after
        // 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the timer fires, not when the activity is created.
                if (AdManager.isNetworkAvailable(SplashActivity.this)) {
                    checkForcedUpdate();
                } else {
                    openMainActivity();
                }
            }
        }, 2000);

    }

    /**
     * finish removes the splash, so Back from MainActivity does not return to it.
     */
    public void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void loadAdMobInterstitial() {
        Bundle extras = new Bundle();
        extras.putInt("rdp", 1);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        AdRequest adRequest = builder.build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                getResources().getString(R.string.Interstitial_app_loading),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad to show, start-up continues at once.
                        adMobInterstitial = null;
                        openMainActivity();
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobInterstitial = interstitialAd;
                        progressBar.setVisibility(View.GONE);
                        adMobInterstitial.show(SplashActivity.this);
                        adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // Dismissal is reported through this callback even though the
                                // field was already cleared in onAdShowedFullScreenContent,
                                // because the ad object holds the callback.
                                adMobInterstitial = null;
                                openMainActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                                // Clearing the reference once shown keeps the same ad from being
                                // shown again.
                                adMobInterstitial = null;
                            }
                        });
                    }
                });
    }

    /**
     * OK opens this package's store listing, then closes the task. For code "102" Cancel dismisses
     * the dialog and the start goes on; for any other code it closes the task.
     */
    public void showForcedUpdateDialog(Context context, String message, final String code) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.app_name);
        dialog.setMessage(message);
        // Back or an outside tap dismisses the dialog without running either button, so neither
        // the store nor the rest of start-up follows.
        dialog.setCancelable(true);
        dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                final String appPackageName = getPackageName();
                try {
                    // Tries the store app's market: URI first and falls back to the web listing
                    // when no activity handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                // Closes every activity in this task after launching the store, so the old build
                // does not keep running behind it.
                finishAffinity();
            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "102" marks an optional update that may be dismissed; the start then goes on
                if (code.equals("102")) {
                    dialog.dismiss();
                    fetchWelcomeConfig();
                } else {
                    // For "101", and any code other than "102", Cancel closes the whole task.
                    finishAffinity();
                }

            }
        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // "my_first_time" defaults to true, so only the first launch enters this block; it records
        // the first run in PreferenceStore and stores false for later launches.
        final SharedPreferences prefs = getSharedPreferences("prefs_name", MODE_PRIVATE);
        if (prefs.getBoolean("my_first_time", true)) {
            PreferenceStore.setFirst(this, true);
            prefs.edit().putBoolean("my_first_time", false).apply();

            if (prefs.getBoolean("my_first_time", false)) {
                PreferenceStore.setFirst(this, true);
            }
        }

        //remote_configs...
        remoteConfig = AdManager.initRemoteConfig(this);

        // The ad callbacks hide this bar, so it must be found before the timer can start the ad
        // flow.
        progressBar = findViewById(R.id.pBar);

        // Started last, after remoteConfig and progressBar are set, because the delayed flow uses
        // both.
        startSplashTimer();
    }
}
