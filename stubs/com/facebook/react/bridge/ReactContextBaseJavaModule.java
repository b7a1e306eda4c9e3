package com.facebook.react.bridge;

import java.util.Map;

/**
 * Stand-in for React Native's base of native modules that keep their application context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    /**
     * The values that JS reads as the module's constants; none unless a module gives them.
     */
    public Map<String, Object> getConstants() {
        return null;
    }
}
