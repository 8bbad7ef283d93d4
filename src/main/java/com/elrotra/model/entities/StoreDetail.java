/*
 * Read by Gson from each entry of UserInfo's StoreDetails list; storeId and branchId together name
 * the branch, and storeName is its label.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A store branch a customer belongs to.
 */
public class StoreDetail {
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("StoreName")
    @Expose
    private String storeName;

    public int getStoreId() {
        return storeId;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getStoreName() {
        return storeName;
    }
}
