package com.facebook.react.bridge;

import android.content.Context;

/**
 * Stand-in for React Native's application context, the one context that every module is built on.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
