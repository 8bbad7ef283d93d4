package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the delivery charge of the store for a zip code.
 */
public class GetDeliveryChargesRequest {
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    @SerializedName("ZipCode")
    @Expose
    private int zipCode;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setZipCode(int zipCode) {
        this.zipCode = zipCode;
    }
}
