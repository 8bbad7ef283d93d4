package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logged-in customer, as the login answers it and as the session keeps it.
 */
public class UserInfo {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("StoreDetails")
    @Expose
    private List<StoreDetail> storeDetails;

    public int getCustomerId() {
        return customerId;
    }

    public List<StoreDetail> getStoreDetails() {
        return storeDetails;
    }
}
