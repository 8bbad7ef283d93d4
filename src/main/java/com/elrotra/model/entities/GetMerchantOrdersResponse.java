package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The open (placed or accepted) orders of the merchant's store.
 */
public class GetMerchantOrdersResponse {
    @SerializedName("Orders")
    @Expose
    private ArrayList<GetMerchantOrderDetailResponse> orders;

    public ArrayList<GetMerchantOrderDetailResponse> getOrders() {
        return orders;
    }
}
