package com.facebook.react;

import android.app.Application;

import java.util.List;

/**
 * Stand-in for React Native's host: it tells whether developer support is on, names the JS entry
 * module, lists the packages, and gives the one instance manager, made on first use.
 */
public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager instanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    /**
     * Abstract here; React Native's host returns "index.android" by default.
     */
    protected abstract String getJSMainModuleName();

    protected abstract List<ReactPackage> getPackages();

    Application getApplication() {
        return application;
    }

    public ReactInstanceManager getReactInstanceManager() {
        if (instanceManager == null) {
            instanceManager = new ReactInstanceManager(this);
        }
        return instanceManager;
    }
}
