/*
 * Request body naming a branch and its store, both as ints. Either one left unset is sent as 0.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the promo codes a branch offers.
 */
public class GetPromoCodeListRequest {
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("StoreId")
    @Expose
    private int storeId;

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
