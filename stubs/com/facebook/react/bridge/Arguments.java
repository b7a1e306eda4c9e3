package com.facebook.react.bridge;

import android.os.Bundle;

/**
 * Stand-in for React Native's conversions between Android values and JS arguments.
 */
public class Arguments {
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = new WritableMap();
        for (String key : bundle.keySet()) {
            // Values go in as they are; React Native's version turns nested bundles and lists into
            // maps and arrays.
            map.put(key, bundle.get(key));
        }
        return map;
    }
}
