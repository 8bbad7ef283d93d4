/*
 * Payload of a cancellation; Gson fills only the order reference, which stays null if the JSON
 * lacks it.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cancelled order's reference.
 */
public class CancelOrderResponse {
    @SerializedName("OrderReferenceNumber")
    @Expose
    private String orderReferenceNumber;

    public String getOrderReferenceNumber() {
        return orderReferenceNumber;
    }
}
