// Stand-in for Firebase Remote Config, which needs Google Play services. It keeps the defaults the
// app sets and answers from them, unless a fetch has activated a value for the key. What a fetch
// brings is what was last published with publishServerValues (the console's part: a test's own
// call); nothing is published unless a test does so.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    private final Map<String, String> serverValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Replaces what the next fetch brings, as publishing in the console does. */
    public static void publishServerValues(Map<String, String> values) {
        synchronized (INSTANCE) {
            INSTANCE.serverValues.clear();
            INSTANCE.serverValues.putAll(values);
        }
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** The activated value, else the default, else "", as the real one answers. */
    public synchronized String getString(String key) {
        if (activated.containsKey(key)) return activated.get(key);
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    /** Completed; true when the fetched values differ from the active ones and were activated. */
    public synchronized Task<Boolean> fetchAndActivate() {
        // Every call fetches at once, unlike the real one, which caches and throttles by its
        // minimum fetch interval; keys missing from the published values lose their activated
        // value and fall back to the defaults.
        boolean changed = !activated.equals(serverValues);
        activated.clear();
        activated.putAll(serverValues);
        return Tasks.forResult(changed);
    }
}
