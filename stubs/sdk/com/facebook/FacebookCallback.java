package com.facebook;

/**
 * Stand-in for the Facebook SDK's login callback (not served): a login here only ever ends
 * cancelled, so onSuccess and onError are never called.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
