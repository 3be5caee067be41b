// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no Firebase
// backend here, so every fetch fails and every value is the empty default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Task.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.forException(new IllegalStateException("Firebase Remote Config is not available"));
    }

    public String getString(String key) {
        return "";
    }
}
