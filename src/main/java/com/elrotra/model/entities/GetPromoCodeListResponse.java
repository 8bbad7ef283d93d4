/*
 * Parsed list of promo codes from PromoCodeList, each with its code string and description. The
 * list is null if the key is missing.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The promo codes a branch offers now.
 */
public class GetPromoCodeListResponse {
    @SerializedName("PromoCodeList")
    @Expose
    private List<PromoCode> promoCodeList;

    public List<PromoCode> getPromoCodeList() {
        return promoCodeList;
    }

    /**
     * One promo code and what it gives.
     */
    public static class PromoCode {
        /**
         * This code string is the kind of value PlaceOrderInfoRequest.setPromoCode takes, as a
         * plain String.
         */
        @SerializedName("PromoCode")
        @Expose
        private String promoCode;
        @SerializedName("Description")
        @Expose
        private String description;

        public String getPromoCode() {
            return promoCode;
        }

        public String getDescription() {
            return description;
        }
    }
}
