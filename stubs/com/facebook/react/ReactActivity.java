package com.facebook.react;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import d.d.m.p;
import d.d.m.r;

/**
 * Stand-in for React Native's activity (d.d.m.m is the same class under its other name). An
 * activity with a main component starts the host's instance, which runs that component; every
 * activity is followed as the instance's current activity while it is resumed.
 */
public abstract class ReactActivity extends AppCompatActivity {

    /**
     * The main component's name, as registered on the JS side; null runs no component.
     */
    protected String s() {
        return null;
    }

    private r instanceManager() {
        return ((p) getApplication()).a().h();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (s() != null) {
            instanceManager().runApplication(s());
        }
    }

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
