package com.facebook.react;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's instance manager. It makes one ReactApplicationContext on the
 * application, builds the modules and view managers of every package that the host lists, and
 * keeps the modules by name, as JS finds them. No JS engine runs here: where one would run a
 * component or a headless task, this logs it under the tag "ReactNative".
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactNative";

    private final ReactNativeHost host;
    private final Map<String, NativeModule> modules = new HashMap<>();
    private final List<ViewManager> viewManagers = new ArrayList<>();
    private ReactApplicationContext reactContext;

    ReactInstanceManager(ReactNativeHost host) {
        this.host = host;
    }

    /**
     * Builds the context and the packages' modules on first use.
     */
    public ReactApplicationContext getReactContext() {
        // Built synchronously on the first call; React Native creates its context in the
        // background.
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(host.getApplication());
            for (ReactPackage reactPackage : host.getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    // A duplicate name replaces the earlier module here; React Native throws
                    // unless overriding is allowed.
                    modules.put(module.getName(), module);
                }
                viewManagers.addAll(reactPackage.createViewManagers(reactContext));
            }
        }
        return reactContext;
    }

    /**
     * The modules by name, as JS finds them in NativeModules.
     */
    public Map<String, NativeModule> getNativeModules() {
        getReactContext();
        return modules;
    }

    public void runApplication(String componentName) {
        getReactContext();
        Log.i(TAG, "Running " + componentName + " from " + host.getJSMainModuleName());
    }

    public void startHeadlessTask(HeadlessJsTaskConfig config) {
        getReactContext();
        Log.i(TAG, "Headless task " + config);
    }

    public void onHostResume(Activity activity) {
        getReactContext().onHostResume(activity);
    }

    public void onHostDestroy(Activity activity) {
        getReactContext().onHostDestroy(activity);
    }
}
