package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What an applied promo code takes off: the discount, and the tax that discount takes off the
 * order's tax.
 */
public class ApplyPromoCodeResponse {
    @SerializedName("Discount")
    @Expose
    private double discount;
    @SerializedName("PromocodeUsageId")
    @Expose
    private int promocodeUsageId;
    @SerializedName("Promocodetype")
    @Expose
    private int promocodetype;
    @SerializedName("TaxAmount")
    @Expose
    private double taxAmount;

    public double getDiscount() {
        return discount;
    }

    public int getPromocodeUsageId() {
        return promocodeUsageId;
    }

    public int getPromocodetype() {
        return promocodetype;
    }

    public double getTaxAmount() {
        return taxAmount;
    }
}
