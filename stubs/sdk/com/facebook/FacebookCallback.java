package com.facebook;

/**
 * Stand-in for the Facebook SDK's login callback (not served): a login here only ever ends
 * cancelled, so that is all it is told.
 */
public interface FacebookCallback {
    void onCancel();
}
