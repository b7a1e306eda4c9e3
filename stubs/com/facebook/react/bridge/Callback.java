package com.facebook.react.bridge;

/**
 * Stand-in for React Native's bridge callback: a JS function that native code calls back once.
 */
public interface Callback {
    void invoke(Object... args);
}
