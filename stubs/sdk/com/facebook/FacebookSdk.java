package com.facebook;

/**
 * Stand-in for the Facebook SDK (not served): it is never initialised here.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return false;
    }
}
