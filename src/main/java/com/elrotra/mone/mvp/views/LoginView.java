/*
 * Callbacks of the login screen: field errors for email and password, progress, error dialogs,
 * Play services failures and the success signal. It also hands the presenter its Google API client
 * and its Firebase auth instance.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;

public interface LoginView {
    Activity getViewActivity();

    void showError(String error);

    void onLoginSuccess();

    void invalidEmail(String s);

    void invalidPassword(String s);

    void showInternetConnectionError();

    void playServiceNotAvailable(int errorCode);

    void unableToConnectPlayService();

    void showProgressbar();

    void hideProgressbar();

    void showErrorDialog(int errorCode, String message);

    GoogleApiClient getGoogleClient();

    void setViewFor(int titleId, int actionBarId, String title, String subtitle);

    FirebaseAuth getFirebaseAuth();
}
