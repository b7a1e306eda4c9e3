package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for React Native's activity. An activity with a main component starts the host's
 * instance, which runs that component; every activity is followed as the instance's current
 * activity while it is resumed.
 */
public abstract class ReactActivity extends AppCompatActivity {

    /**
     * The main component's name, as registered on the JS side; null runs no component.
     */
    protected String getMainComponentName() {
        return null;
    }

    private ReactInstanceManager instanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getMainComponentName() != null) {
            instanceManager().runApplication(getMainComponentName());
        }
    }

    /**
     * Unlike React Native's activity, nothing forwards onPause, so the instance manager never gets
     * onHostPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        instanceManager().onHostResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instanceManager().onHostDestroy(this);
    }
}
