package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's autolinked package list. No autolinked library is part of this
 * project, so getPackages() gives a new, empty, mutable list.
 */
public class PackageList {
    public PackageList(ReactNativeHost host) {
    }

    public List<ReactPackage> getPackages() {
        // React Native's list adds MainReactPackage.
        return new ArrayList<>();
    }
}
