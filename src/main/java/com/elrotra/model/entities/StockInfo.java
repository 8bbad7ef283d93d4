package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The stock left of a SKU the order asked more of.
 */
public class StockInfo {
    @SerializedName("SKUId")
    @Expose
    private int skuId;
    @SerializedName("Stock")
    @Expose
    private int stock;

    public int getSkuId() {
        return skuId;
    }

    public int getStock() {
        return stock;
    }
}
