/*
 * Request body naming a customer and a SKU, with two flags: add or remove, and remove-all. The
 * setters fill it, and Gson writes the server's field names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddRemoveWishlistRequest {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("IsAddToWishlist")
    @Expose
    private boolean isAddToWishlist;
    /**
     * Both booleans default to false, and that value is sent for any flag whose setter is never
     * called.
     */
    @SerializedName("IsRemoveAll")
    @Expose
    private boolean isRemoveAll;
    @SerializedName("SKUId")
    @Expose
    private int skuId;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setIsAddToWishlist(boolean isAddToWishlist) {
        this.isAddToWishlist = isAddToWishlist;
    }

    public void setIsRemoveAll(boolean isRemoveAll) {
        this.isRemoveAll = isRemoveAll;
    }

    public void setSKUId(int skuId) {
        this.skuId = skuId;
    }
}
