/*
 * Filled through its setters and written by Gson under the keys below. It has no getters, and
 * nothing here checks that the email, token or new password are set before it is sent.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sets a new password with the reset code sent to the email.
 */
public class ResetPasswordRequest {
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("Token")
    @Expose
    private String token;
    @SerializedName("NewPassword")
    @Expose
    private String newPassword;
    @SerializedName("AppId")
    @Expose
    private String appId;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
