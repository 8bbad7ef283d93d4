/*
 * Payload Gson fills by the server's names after a rating change; the getters only return the
 * stored values.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The product's ratings after the customer's one was stored.
 */
public class AddRatingResponse {
    /**
     * Stays 0.0 if the JSON lacks it.
     */
    @SerializedName("AverageRating")
    @Expose
    private double averageRating;
    @SerializedName("TotalRatings")
    @Expose
    private int totalRatings;

    public double getAverageRating() {
        return averageRating;
    }

    public int getTotalRatings() {
        return totalRatings;
    }
}
