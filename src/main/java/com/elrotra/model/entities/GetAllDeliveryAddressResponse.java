/*
 * Holds the server's saved delivery addresses, read from the DeliveryAddressList key. The list is
 * null, not empty, when that key is absent.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's delivery addresses kept on the server.
 */
public class GetAllDeliveryAddressResponse {
    @SerializedName("DeliveryAddressList")
    @Expose
    private List<DeliveryAddressInfo> deliveryAddressList;

    public List<DeliveryAddressInfo> getDeliveryAddressList() {
        return deliveryAddressList;
    }
}
