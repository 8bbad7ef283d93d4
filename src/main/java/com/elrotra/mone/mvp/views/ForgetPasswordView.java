package com.elrotra.mone.mvp.views;

import android.app.Activity;

public interface ForgetPasswordView {
    Activity getViewActivity();

    void invalidEmail(String msg);

    void invalidVerificationCode(String msg);

    void invalidNewPassword(String msg);

    void invalidConfirmPassword(String msg);

    void showProgressbar();

    void hideProgressbar();

    void showInternetConnectionError();

    /** The code has been sent to the email. */
    void onSuccessForgetPassword();

    /** The code is right: the new password may be set. */
    void onVerifyToken();

    void onSuccessResetPassword();

    void showDialogForMessage(int statusCode, String msg);

    void showError(String msg);
}
