/*
 * Request body for logging a customer out on one device: an int customer id plus device and token
 * strings, under the same keys LoginRequest uses.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LogoutRequest {
    /**
     * If never set, CustomerId is sent as 0.
     */
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    @SerializedName("TokenId")
    @Expose
    private String tokenId;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }
}
