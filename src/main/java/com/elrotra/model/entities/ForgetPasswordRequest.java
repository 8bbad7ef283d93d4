package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a code to reset the password of this email's account.
 */
public class ForgetPasswordRequest {
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("AppId")
    @Expose
    private String appId;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
