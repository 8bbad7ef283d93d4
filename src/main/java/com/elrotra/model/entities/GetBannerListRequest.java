/*
 * Request body carrying one store id, sent as {"StoreId": n}. If it is never set, it goes out as
 * 0.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetBannerListRequest {
    @SerializedName("StoreId")
    @Expose
    private int storeId;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
