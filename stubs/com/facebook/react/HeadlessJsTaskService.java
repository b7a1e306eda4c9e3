package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Stand-in for React Native's service that runs a JS task without a screen: the task that
 * getTaskConfig gives for the start intent is handed to the application's React Native host.
 */
public abstract class HeadlessJsTaskService extends Service {

    protected abstract HeadlessJsTaskConfig getTaskConfig(Intent intent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig config = getTaskConfig(intent);
        if (config != null) {
            ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager().startHeadlessTask(config);
        }
        // No JS engine runs the task here, so the service is done once it has handed it on.
        stopSelf(startId);
        // Stops at once; React Native's service instead returns START_REDELIVER_INTENT and stops
        // when tasks finish.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
