/*
 * Request body for a login, filled through setters and sent as JSON with UserName, Password,
 * DeviceId and TokenId.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A login with email and password, from this device.
 */
public class LoginRequest {
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * DeviceId and TokenId use the same keys as LogoutRequest, so a logout can send back the
     * values given at login.
     */
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    @SerializedName("TokenId")
    @Expose
    private String tokenId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
