/*
 * Logs a customer in by password or by Google account on the bus given at construction. Both
 * succeed with a UserInfo, and their errors differ by code: 201 for the password login and 202 for
 * the Google one.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.LoginRequest;
import com.elrotra.model.entities.SocialGooglePlusLoginRequest;
import com.elrotra.model.entities.UserInfo;

import de.greenrobot.event.EventBus;

/**
 * Logs a customer in; the answer is the customer, posted as a UserInfo on the given bus.
 */
public class LoginUseCaseController {
    private static final int API_URL_CODE_LOGIN = 201;
    private static final int API_URL_CODE_GOOGLE_LOGIN = 202;
    private final EventBus mBus;

    public LoginUseCaseController(EventBus bus) {
        mBus = bus;
    }

    public void doLogin(LoginRequest request) {
        new ApiCallback<>(mBus, UserInfo.class, API_URL_CODE_LOGIN).post("Account/Login", request);
    }

    public void doGooglePlusLogin(SocialGooglePlusLoginRequest request) {
        new ApiCallback<>(mBus, UserInfo.class, API_URL_CODE_GOOGLE_LOGIN).post("Account/GoogleLogin", request);
    }
}
