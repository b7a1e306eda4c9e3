/*
 * Builds settings that keep only the seconds passed to a, or zero if a is never called.
 */
package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase's remote config settings; the builder's a(seconds) is kept.
 */
public class FirebaseRemoteConfigSettings {
    private final long seconds;

    private FirebaseRemoteConfigSettings(long seconds) {
        this.seconds = seconds;
    }

    public static class Builder {
        private long seconds;

        public Builder a(long seconds) {
            this.seconds = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(seconds);
        }
    }
}
