/*
 * Sends a password change to Account/ChangePassword and posts the ChangePasswordResponse, an
 * ApiError or an HttpError tagged 206 on the default bus.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.ChangePasswordRequest;
import com.elrotra.model.entities.ChangePasswordResponse;

import de.greenrobot.event.EventBus;

public class ChangePasswordUseCaseController {
    private static final int API_URL_CODE_CHANGE_PASSWORD = 206;

    public void doChangePassword(ChangePasswordRequest request) {
        new ApiCallback<>(EventBus.getDefault(), ChangePasswordResponse.class, API_URL_CODE_CHANGE_PASSWORD)
                .post("Account/ChangePassword", request);
    }
}
