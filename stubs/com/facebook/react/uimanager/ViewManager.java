package com.facebook.react.uimanager;

/**
 * Stand-in for React Native's native view managers; this app registers none.
 */
public abstract class ViewManager {
}
