/*
 * Two setters fill the email and the code, and Gson writes them under EmailId and Token; neither
 * is checked here.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Checks the reset code sent to the email.
 */
public class VerifyTokenRequest {
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("Token")
    @Expose
    private String token;

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
