package com.google.firebase.remoteconfig;

import androidx.annotation.NonNull;

/**
 * Part of the Remote Config replacement in stubs/ (com.google.firebase:firebase-config is not
 * served here): the settings the app hands over. The replacement reads its local settings file
 * at every fetch, so the minimum fetch interval has nothing to throttle and is only kept.
 */
public class FirebaseRemoteConfigSettings {

    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {

        private long minimumFetchIntervalInSeconds;

        @NonNull
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        @NonNull
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
