/*
 * Request body naming a store and the customer viewing it, both ints. An unset one goes out as 0.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetStoreTemplateRequest {
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
