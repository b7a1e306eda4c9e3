package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, whose server can't be reached here. The server is a file
 * of key=value lines, named by the system property remoteconfig.file: fetch reads it,
 * activate() activates the last fetch, and getString(key) gives the active value, "" for an
 * unknown key.
 */
public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings;
    private Properties fetched;
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /**
     * Fetches the values; the task fails when the file can't be read.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // cacheExpirationSeconds is ignored and every call reads the file, while Firebase answers
        // from its cache when the last fetch is newer than that many seconds.
        String path = System.getProperty(FILE_PROPERTY, "");
        try (Reader reader = new FileReader(path)) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    /**
     * Activates the last fetched values; false when there are none.
     */
    public Task<Boolean> activate() {
        if (fetched == null) {
            return Tasks.forResult(false);
        }
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
