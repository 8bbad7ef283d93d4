/*
 * Parsed list of store branches under StoreBranches. The nested branch class is also reused as the
 * BranchInfo of GetOrderTypeDeliveryChargeAndPaymentDetailsResponse, so changes to its fields
 * affect both answers.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The branches of a store.
 */
public class GetStoreBranchesResponse {
    @SerializedName("StoreBranches")
    @Expose
    private List<StoreBranches> storeBranches;

    public List<StoreBranches> getStoreBranches() {
        return storeBranches;
    }

    /**
     * One branch: its address, contact and whether it delivers in slots.
     */
    public static class StoreBranches {
        /**
         * An absent BranchId parses as 0.
         */
        @SerializedName("BranchId")
        @Expose
        private int branchId;
        @SerializedName("ContactNumber")
        @Expose
        private String contactNumber;
        /**
         * Coordinates are doubles, and absent keys leave 0.0. A branch with neither key therefore
         * reads as latitude 0, longitude 0.
         */
        @SerializedName("Latitude")
        @Expose
        private double latitude;
        @SerializedName("Longitude")
        @Expose
        private double longitude;
        /**
         * Address parts come as separate strings, and each is null if its key is absent.
         */
        @SerializedName("Address1")
        @Expose
        private String address1;
        @SerializedName("Address2")
        @Expose
        private String address2;
        @SerializedName("City")
        @Expose
        private String city;
        @SerializedName("State")
        @Expose
        private String state;
        @SerializedName("Country")
        @Expose
        private String country;
        /**
         * The postal code is a string here, while GetDeliveryChargesRequest takes ZipCode as an
         * int. Passing it on needs a parse, for example "560001" becomes 560001.
         */
        @SerializedName("PostalCode")
        @Expose
        private String postalCode;
        @SerializedName("BranchAreaName")
        @Expose
        private String branchAreaName;
        /**
         * Per-branch slot flag; the checkout answer also has its own store-level HasDeliverySlots.
         */
        @SerializedName("HasDeliverySlots")
        @Expose
        private boolean hasDeliverySlots;

        public int getBranchId() {
            return branchId;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getCountry() {
            return country;
        }

        public String getPostalCode() {
            return postalCode;
        }

        public String getBranchAreaName() {
            return branchAreaName;
        }

        public boolean isHasDeliverySlots() {
            return hasDeliverySlots;
        }
    }
}
