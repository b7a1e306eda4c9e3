package com.google.firebase.remoteconfig;

import d.e.a.c.n.Task;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config, whose server can't be reached here. The server is a file
 * of key=value lines, named by the system property remoteconfig.file: fetch reads it, a()
 * activates the last fetch, and a(key) gives the active value, "" for an unknown key.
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

    public void a(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Fetches the values; the task fails when the file can't be read.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<>();
        String path = System.getProperty(FILE_PROPERTY, "");
        try (Reader reader = new FileReader(path)) {
            Properties values = new Properties();
            values.load(reader);
            fetched = values;
        } catch (Exception e) {
            task.setException(e);
            return task;
        }
        task.setResult(null);
        return task;
    }

    /**
     * Activates the last fetched values; false when there are none.
     */
    public boolean a() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String a(String key) {
        return active.getProperty(key, "");
    }
}
