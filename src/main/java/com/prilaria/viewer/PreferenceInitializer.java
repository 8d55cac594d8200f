/*
 * Opens the app's private preferences file when constructed and keeps the given context. No values
 * are read or written.
 */
package com.prilaria.viewer;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceInitializer {
    private Context context;

    public PreferenceInitializer(Context myContext) {
        context = myContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences("pref_file_default", Context.MODE_PRIVATE);
    }
}
