/*
 * Gson fills the customer id and the image value the server returns; both are read through getters
 * and never changed here.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateCustomerInfoResponse {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("CustomerImage")
    @Expose
    private String customerImage;

    public int getCustomerId() {
        return customerId;
    }

    public String getCustomerImage() {
        return customerImage;
    }
}
