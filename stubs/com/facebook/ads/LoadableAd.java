// Stand-in for the Facebook Audience Network SDK: what its ads share. A load answers on the main
// looper with the ad; a load config without a listener keeps the one given before.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class LoadableAd<L extends AdListener> implements Ad {
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected L listener;
    private boolean loaded;

    public boolean isAdLoaded() {
        return loaded;
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        if (config.configListener != null) listener = config.configListener;
        // Every load succeeds here, and onError, onAdClicked and onLoggingImpression are never
        // called, unlike the real SDK, which fetches over the network and can fail.
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    /** Takes the loaded ad for showing; false when there is none. */
    protected boolean consume() {
        boolean was = loaded;
        loaded = false;
        return was;
    }

    public class LoadConfigBuilder {
        L configListener;

        public LoadConfigBuilder withAdListener(L adListener) {
            configListener = adListener;
            return this;
        }

        public LoadConfig build() {
            return new LoadConfig(configListener);
        }
    }

    public class LoadConfig {
        final L configListener;

        LoadConfig(L configListener) {
            this.configListener = configListener;
        }
    }
}
