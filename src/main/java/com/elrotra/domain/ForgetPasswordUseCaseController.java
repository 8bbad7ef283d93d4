/*
 * Runs the three forgotten-password calls on the default bus, each through a fresh ApiCallback. An
 * ApiError or HttpError names its step by code: 203 for the request, 204 for the code check and
 * 205 for the new password. The calls share no state here, so their order rests on the screens
 * that start them.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.ForgetPasswordRequest;
import com.elrotra.model.entities.ForgetPasswordResponse;
import com.elrotra.model.entities.ResetPasswordRequest;
import com.elrotra.model.entities.ResetPasswordResponse;
import com.elrotra.model.entities.VerifyTokenRequest;
import com.elrotra.model.entities.VerifyTokenResponse;

import de.greenrobot.event.EventBus;

/**
 * A forgotten password: a code sent by email, its check, then the new password.
 */
public class ForgetPasswordUseCaseController {
    private static final int API_URL_CODE_FORGET_PASSWORD = 203;
    private static final int API_URL_CODE_VERIFY_TOKEN = 204;
    private static final int API_URL_CODE_RESET_PASSWORD = 205;

    /**
     * Starts the flow by posting Account/ForgetPassword, answered with a ForgetPasswordResponse.
     */
    public void doResetPassword(ForgetPasswordRequest request) {
        new ApiCallback<>(EventBus.getDefault(), ForgetPasswordResponse.class, API_URL_CODE_FORGET_PASSWORD)
                .post("Account/ForgetPassword", request);
    }

    public void verifyToken(VerifyTokenRequest request) {
        new ApiCallback<>(EventBus.getDefault(), VerifyTokenResponse.class, API_URL_CODE_VERIFY_TOKEN)
                .post("Account/VerifyToken", request);
    }

    public void doSetPassword(ResetPasswordRequest request) {
        new ApiCallback<>(EventBus.getDefault(), ResetPasswordResponse.class, API_URL_CODE_RESET_PASSWORD)
                .post("Account/ResetPassword", request);
    }
}
