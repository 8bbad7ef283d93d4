/*
 * Request body for rating a product. The setters fill it, and Gson writes each field under the
 * server's name.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A customer's rating of a product (1 to 5); IsAddRating false takes it back.
 */
public class AddRatingRequest {
    @SerializedName("ProductId")
    @Expose
    private int productId;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    /**
     * Stored as given: nothing in this class keeps it within 1 to 5.
     */
    @SerializedName("Rating")
    @Expose
    private int rating;
    /**
     * A primitive that defaults to false, so the request counts as a take-back unless the setter
     * is called with true.
     */
    @SerializedName("IsAddRating")
    @Expose
    private boolean isAddRating;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setIsAddRating(boolean isAddRating) {
        this.isAddRating = isAddRating;
    }
}
