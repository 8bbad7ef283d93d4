package com.elrotra.mone.mvp.views;

import android.app.Activity;
import android.content.Intent;

public interface SplashView {
    Activity getViewActivity();

    /**
     * which 1: no connection; 2: an HTTP failure with its code and message.
     */
    void setViewFor(int which, int value, String msg, String msg2);

    void hideProgressbar();

    void onRedirection(Intent intent);

    void applicationUpdateDialog();

    void showError(String msg);
}
