package com.facebook.react.bridge;

import java.util.Map;

/**
 * Stand-in for React Native's base of native modules, each built on the application context.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    /**
     * The context is dropped; React Native's keeps it for getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    /**
     * The values that JS reads as the module's constants; none unless a module gives them.
     */
    public Map<String, Object> getConstants() {
        return null;
    }
}
