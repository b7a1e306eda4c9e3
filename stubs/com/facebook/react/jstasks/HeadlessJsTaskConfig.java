package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

/**
 * Stand-in for React Native's description of a headless JS task: its key, data, timeout in
 * milliseconds and whether it may run while the app is in the foreground.
 */
public class HeadlessJsTaskConfig {
    private final String taskKey;
    private final WritableMap data;
    private final long timeout;
    private final boolean allowedInForeground;

    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground) {
        this.taskKey = taskKey;
        this.data = data;
        this.timeout = timeout;
        this.allowedInForeground = allowedInForeground;
    }

    /**
     * The fields are only readable through this text; React Native's config has a getter for each.
     */
    @Override
    public String toString() {
        return taskKey + " " + data + " timeout " + timeout + " ms, allowed in foreground: " + allowedInForeground;
    }
}
