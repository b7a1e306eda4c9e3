package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Stand-in for React Native's map that native code hands to JS.
 */
public class WritableMap extends HashMap<String, Object> {
}
