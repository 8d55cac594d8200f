/*
 * Holds ad state and helpers shared across screens. Eight static AdMob interstitial slots are
 * written by the load and show callbacks and read by whoever shows an ad. The exit slot is filled
 * by loadAdMobInterstitial and emptied by showExitInterstitial once its ad closes or fails. Remote
 * config defaults are parsed from an XML resource once and cached. Native ads are reduced to their
 * headline in a TextView. The reminder pairs scheduleDailyNotification, which sets the alarm, with
 * showNotification, which posts through the channel made by notificationChannel.
 */
package com.prilaria.viewer.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.prilaria.viewer.R;
import com.prilaria.viewer.ScheduleNotificationReceiver;
import com.prilaria.viewer.ui.MainActivity;
import com.prilaria.viewer.ui.SplashActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.xmlpull.v1.XmlPullParser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Ads, remote config, the network check, the daily reminder and the plain alert, shared by every
 * screen. The per-list interstitials are filled by MainActivity's load callbacks and cleared when
 * their ad is shown; exitInterstitialAd holds the ad shown on leaving the app.
 */
public class AdManager {

    /**
     * Static, so each slot lives as long as the process and is shared by every activity; the
     * callbacks set a slot to null when no loaded ad is waiting.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd wordInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd powerPointInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd pdfInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd textInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd excelInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd allFilesInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd folderInterstitialAd;
    public static com.google.android.gms.ads.interstitial.InterstitialAd exitInterstitialAd;

    /**
     * The same id on every call means the channel is created once and later calls reuse it.
     */
    private static final String CHANNEL_ID = "daily_reminder";

    /** The defaults of res/xml/remote_config_defaults, read once. */
    private static Map<String, Object> remoteConfigDefaults;

    /**
     * The remote config instance with the defaults of res/xml/remote_config_defaults set on it.
     */
    public static FirebaseRemoteConfig initRemoteConfig(Context context) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // Parsed only on the first call. If parsing failed, the cached map is empty, and since it
        // is not null it is never read again.
        if (remoteConfigDefaults == null) {
            remoteConfigDefaults = readRemoteConfigDefaults(context);
        }
        // Applied on every call; setDefaultsAsync returns at once and the defaults take effect
        // when its task completes.
        remoteConfig.setDefaultsAsync(remoteConfigDefaults);
        return remoteConfig;
    }

    private static Map<String, Object> readRemoteConfigDefaults(Context context) {
        Map<String, Object> defaults = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.remote_config_defaults);
        try {
            String key = null;
            String tag = null;
            // Walks the pull events and remembers the name of the open tag, so text is routed by
            // the element it sits in. For key a and value b the map gets a mapped to the string b;
            // values are never converted from strings.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    // Resetting on the end tag keeps whitespace between elements from being read
                    // as a key or a value.
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    // A later value under the same key replaces the earlier one.
                    defaults.put(key, parser.getText());
                }
            }
        } catch (Exception e) {
            // A parse error is logged, and the pairs read before it are still returned.
            Log.e("AdManager", "Cannot read the remote config defaults", e);
        } finally {
            // Closed on both the normal and the error path.
            parser.close();
        }
        return defaults;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when there is no active network; a network that is only connecting counts as
        // unavailable.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Loads the AdMob exit ad into exitInterstitialAd.
     */
    public static void loadAdMobInterstitial(Activity activity) {
        // The result arrives later on the callback, so exitInterstitialAd keeps its old value
        // until then.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity,
                activity.getString(R.string.interstial_common_admob), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        exitInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load empties the slot, so callers find null rather than an
                        // older ad.
                        exitInterstitialAd = null;
                    }
                });
    }

    /**
     * Shows the exit ad; once it is closed, or cannot be shown, the app is left as exitApp does.
     */
    public static void showExitInterstitial(MainActivity activity, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        // Set before show so that both the close and the failure are caught. Either way the slot
        // is cleared and the app is left, so the user exits whether or not the ad appears.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                exitInterstitialAd = null;
                activity.exitApp();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                exitInterstitialAd = null;
                activity.exitApp();
            }
        });
        interstitialAd.show(activity);
    }

    /**
     * The Facebook exit ad, its load started; closing it leaves the app as exitApp does.
     */
    public static InterstitialAd createFacebookInterstitial(MainActivity activity, InterstitialAd interstitialAd) {
        // A new Facebook ad object, with the common Facebook unit id, is built on every call.
        InterstitialAd exitAd = new InterstitialAd(activity, activity.getString(R.string.interstial_common_fb));
        exitAd.loadAd(exitAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Only dismissal leaves the app; a load error is just logged.
                activity.exitApp();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdManager", "Exit ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
        // Returned before its load has finished, so isAdLoaded may still be false.
        return exitAd;
    }

    /**
     * Loads the Facebook ad again, with the listener it was given, unless it is loaded already. A
     * null ad is left alone.
     */
    public static void reloadFacebookInterstitial(Context context, InterstitialAd interstitialAd) {
        // A null ad and an already loaded one are both skipped, so a loaded ad is not requested
        // twice.
        if (interstitialAd != null && !interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().build());
        }
    }

    public static void loadAdMobNativeAd(Activity activity, FrameLayout adContainer) {
        // Only the headline of the loaded ad is used; showNativeAd puts it in the container as
        // plain text.
        new AdLoader.Builder(activity, activity.getString(R.string.native_common_admob))
                .forUnifiedNativeAd(unifiedNativeAd -> showNativeAd(adContainer, unifiedNativeAd.getHeadline()))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static void loadFacebookNativeAd(Context context, NativeAdLayout nativeAdContainer) {
        NativeAd nativeAd = new NativeAd(context, context.getString(R.string.native_common_fb));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AdManager", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The headline is read from the outer nativeAd, the object whose load just
                // finished.
                showNativeAd(nativeAdContainer, nativeAd.getAdHeadline());
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /** Puts the ad's view into the row's container, in place of any earlier one. */
    private static void showNativeAd(ViewGroup container, String headline) {
        // A new TextView is made on each load. Removing all views first means repeated loads into
        // one container leave just the newest headline.
        TextView adView = new TextView(container.getContext());
        adView.setText(headline);
        container.removeAllViews();
        container.addView(adView);
    }

    /**
     * Sets the daily alarm that fires ScheduleNotificationReceiver, first at the next 10:00.
     */
    public static void scheduleDailyNotification(Context context, boolean repeating, boolean wakeUp) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same Intent yield the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT reuses it, so a later call replaces the earlier alarm rather than
        // adding one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, ScheduleNotificationReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar firstTime = Calendar.getInstance();
        firstTime.set(Calendar.HOUR_OF_DAY, 10);
        firstTime.set(Calendar.MINUTE, 0);
        firstTime.set(Calendar.SECOND, 0);
        // At 09:30 the first alarm is today at 10:00. At exactly 10:00, or at 14:00, it moves to
        // 10:00 tomorrow, since an alarm time already past would fire at once.
        if (firstTime.getTimeInMillis() <= System.currentTimeMillis()) {
            firstTime.add(Calendar.DAY_OF_YEAR, 1);
        }
        // RTC_WAKEUP wakes the device at the set time; RTC waits until the device is awake.
        int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        if (repeating) {
            // Repeats every INTERVAL_DAY after the first time; the other branch fires only once.
            alarmManager.setRepeating(type, firstTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.set(type, firstTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Posts the daily reminder; tapping it opens the app.
     */
    public static void showNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tap target is SplashActivity, with the same immutable update flags as the alarm.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The channel is created, or found, before the builder uses its id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                notificationChannel(context, CHANNEL_ID, R.string.notification_channel))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(openApp)
                .setAutoCancel(true);
        // With the fixed id 1, posting again replaces the earlier reminder instead of adding a
        // second one.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Makes the notification channel, on Android 8 and later, which drop a notification that has
     * none, and returns its id.
     */
    public static String notificationChannel(Context context, String id, int name) {
        // Below Android 8 there are no channels, so only the id is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(id, context.getString(name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return id;
    }

    public static void showAlertDialog(Context context, String message) {
        // The OK button has a null listener, so tapping it just closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
