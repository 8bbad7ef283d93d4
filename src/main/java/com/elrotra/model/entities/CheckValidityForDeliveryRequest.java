/*
 * Request body for a delivery check: the store id, the address's zip and country, and its id. The
 * setters fill it, and Gson writes the server's names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks whether the store delivers to an address, and from which branch at what charge.
 */
public class CheckValidityForDeliveryRequest {
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    /**
     * An int, so it cannot hold letters or leading zeros; DeliveryAddressInfo's string zip has to
     * be parsed before it is set here.
     */
    @SerializedName("ZipCode")
    @Expose
    private int zipCode;
    @SerializedName("CountryName")
    @Expose
    private String msCountryName;
    @SerializedName("DeliveryAddressId")
    @Expose
    private int deliveryAddressId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setZipCode(int zipCode) {
        this.zipCode = zipCode;
    }

    public void setMsCountryName(String msCountryName) {
        this.msCountryName = msCountryName;
    }

    public void setDeliveryAddressId(int deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }
}
