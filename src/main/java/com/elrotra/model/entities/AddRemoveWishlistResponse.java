package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the SKU is in the customer's wishlist now.
 */
public class AddRemoveWishlistResponse {
    @SerializedName("IsAdded")
    @Expose
    private boolean added;

    public boolean isAdded() {
        return added;
    }
}
