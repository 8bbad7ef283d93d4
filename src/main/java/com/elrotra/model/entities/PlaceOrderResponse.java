package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The placed order's reference and the store's disclaimer; or, when the stock can't cover the cart,
 * what is left of each short SKU.
 */
public class PlaceOrderResponse {
    @SerializedName("OrderReferenceNumber")
    @Expose
    private String orderReferenceNumber;
    @SerializedName("StoreDisclaimer")
    @Expose
    private String storeDisclaimer;
    @SerializedName("StockInfo")
    @Expose
    private ArrayList<StockInfo> malStockInfo;

    public String getOrderReferenceNumber() {
        return orderReferenceNumber;
    }

    public String getStoreDisclaimer() {
        return storeDisclaimer;
    }

    public ArrayList<StockInfo> getMalStockInfo() {
        return malStockInfo;
    }
}
