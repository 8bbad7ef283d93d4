/*
 * Gson fills every field. The getters hand back what was decoded without deriving one value from
 * another; for instance, averageRating is not computed from ratingCounts.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product's rating summary (the count of each star, 1 to 5, in RatingCounts) and a page of
 * its reviews.
 */
public class RateReviewResponse {
    @SerializedName("AverageRating")
    @Expose
    private double averageRating;
    @SerializedName("TotalRatings")
    @Expose
    private int totalRatings;
    @SerializedName("TotalReviews")
    @Expose
    private int totalReviews;
    /**
     * getRatingCounts returns this array itself, not a copy, so a caller that writes into it
     * changes this response.
     */
    @SerializedName("RatingCounts")
    @Expose
    private int[] ratingCounts;
    @SerializedName("Reviews")
    @Expose
    private List<Review> reviews;

    public double getAverageRating() {
        return averageRating;
    }

    public int getTotalRatings() {
        return totalRatings;
    }

    public int getTotalReviews() {
        return totalReviews;
    }

    public int[] getRatingCounts() {
        return ratingCounts;
    }

    public List<Review> getReviews() {
        return reviews;
    }

    /**
     * One review of the page: who wrote it, the stars given and its text, all read as sent.
     */
    public static class Review {
        @SerializedName("CustomerName")
        @Expose
        private String customerName;
        @SerializedName("Rating")
        @Expose
        private int rating;
        @SerializedName("Review")
        @Expose
        private String review;

        public String getCustomerName() {
            return customerName;
        }

        public int getRating() {
            return rating;
        }

        public String getReview() {
            return review;
        }
    }
}
