package com.facebook.react.bridge;

/**
 * Stand-in for React Native's native module: JS finds it in NativeModules by its name.
 */
public interface NativeModule {
    String getName();
}
