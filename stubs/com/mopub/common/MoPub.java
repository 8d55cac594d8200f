// Stand-in for the MoPub SDK entry point: there is nothing to set up; it reports ready at once.
package com.mopub.common;

import android.content.Context;

public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener listener) {
        // Calls the listener at once, before returning; the real MoPub SDK calls it later, once
        // its asynchronous setup has finished.
        if (listener != null) listener.onInitializationFinished();
    }
}
