/*
 * Request body naming one customer. CustomerId goes out here as a JSON string, such as "42",
 * unlike the int ids in the other requests.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCustomerInfoRequest {
    @SerializedName("CustomerId")
    @Expose
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
