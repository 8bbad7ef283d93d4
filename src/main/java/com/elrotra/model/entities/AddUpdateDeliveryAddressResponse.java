package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the address was saved, and its id on the server.
 */
public class AddUpdateDeliveryAddressResponse {
    @SerializedName("Status")
    @Expose
    private boolean status;
    @SerializedName("ServerAddressId")
    @Expose
    private String serverAddressId;

    public boolean getStatus() {
        return status;
    }

    public String getServerAddressId() {
        return serverAddressId;
    }
}
