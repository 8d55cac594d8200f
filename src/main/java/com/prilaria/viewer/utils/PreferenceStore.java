/*
 * Keeps three values in one private SharedPreferences file, and every call opens it again through
 * preferences. The setters write with apply, so the new value is in memory at once and reaches
 * disk in the background, and a get that follows in the same process already sees it.
 */
package com.prilaria.viewer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad networks chosen by remote config and the first-launch flag, kept in the app's default
 * preference file. getAds and getNative give "" when nothing is stored, never null.
 */
public class PreferenceStore {

    private static final String PREF_FILE = "pref_file_default";
    private static final String KEY_ADS = "ads";
    private static final String KEY_NATIVE = "native";
    private static final String KEY_FIRST = "first";

    /**
     * Not cached in a field: the platform returns the same instance for the same file name, so all
     * the methods still share one store.
     */
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static String getAds(Context context) {
        return preferences(context).getString(KEY_ADS, "");
    }

    public static void setAds(Context context, String ads) {
        preferences(context).edit().putString(KEY_ADS, ads).apply();
    }

    public static String getNative(Context context) {
        return preferences(context).getString(KEY_NATIVE, "");
    }

    public static void setNative(Context context, String nativeAds) {
        preferences(context).edit().putString(KEY_NATIVE, nativeAds).apply();
    }

    public static Boolean getFirst(Context context) {
        return preferences(context).getBoolean(KEY_FIRST, false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException; getFirst
     * gives false until a value has been stored.
     */
    public static void setFirst(Context context, Boolean first) {
        preferences(context).edit().putBoolean(KEY_FIRST, first).apply();
    }
}
