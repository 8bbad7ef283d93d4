/*
 * Request body asking what a promo code is worth for a cart. It carries the branch, customer and
 * device ids, the order total, the cart's lines and whether prices include tax. The setters fill
 * it, and Gson writes the server's names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Asks what a promo code takes off this cart.
 */
public class ApplyPromoCodeRequest {
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("OrderTotal")
    @Expose
    private double orderTotal;
    /**
     * The setter keeps the list reference it is given, not a copy. Changes to that list before
     * serialization show up in the body.
     */
    @SerializedName("OrderDetails")
    @Expose
    private ArrayList<SelectedProductInfo> orderDetails;
    @SerializedName("PromoCode")
    @Expose
    private String promoCode;
    @SerializedName("DeviceId")
    @Expose
    private String deviceId;
    @SerializedName("IsTaxInclusive")
    @Expose
    private boolean taxInclusive;

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setOrderTotal(double orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderDetails(ArrayList<SelectedProductInfo> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTaxInclusive(boolean taxInclusive) {
        this.taxInclusive = taxInclusive;
    }
}
