package com.elrotra.mone.mvp.views;

/**
 * The screen that hosts the login: told when a customer has logged in.
 */
public interface LoginSignUpActivityView {
    void onSuccessfulLoginOrRegister();
}
