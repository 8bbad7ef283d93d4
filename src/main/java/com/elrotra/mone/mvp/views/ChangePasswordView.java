/*
 * Callbacks of the change-password screen: one message each for the old, new and confirmed
 * password fields, then progress, errors and the success message.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

public interface ChangePasswordView {
    Activity getViewActivity();

    void oldPassword(String msg);

    void newPassword(String msg);

    void confirmPassword(String msg);

    void showProgressbar();

    void hideProgressbar();

    void showInternetConnectionError();

    void onChangePasswordSuccess(String msg);

    void showError(String msg);
}
