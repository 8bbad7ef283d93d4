/*
 * Parsed order record with getters only. The same type is also the element of
 * GetMerchantOrdersResponse's orders list, so one class covers both the list and a single order.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One order of the merchant's store, with its customer, its status's name and its lines.
 */
public class GetMerchantOrderDetailResponse {
    @SerializedName("OrderReferenceNumber")
    @Expose
    private String orderReferenceNumber;
    @SerializedName("CustomerName")
    @Expose
    private String customerName;
    @SerializedName("OrderType")
    @Expose
    private String orderType;
    /**
     * The date stays the raw string from the server; any parsing or formatting is left to the
     * caller.
     */
    @SerializedName("OrderDate")
    @Expose
    private String orderDate;
    /**
     * Carries the status's display name, not a numeric id, so callers compare or show the text as
     * given.
     */
    @SerializedName("OrderStatusName")
    @Expose
    private String orderStatusName;
    @SerializedName("Currency")
    @Expose
    private String currency;
    /**
     * The total is a bare double with no currency attached. Pair it with getCurrency for display,
     * for example 250.0 shown beside the currency string.
     */
    @SerializedName("OrderTotal")
    @Expose
    private double orderTotal;
    /**
     * Order lines use SelectedProductInfo, the same type PlaceOrderInfoRequest sends as its
     * OrderDetails.
     */
    @SerializedName("OrderDetails")
    @Expose
    private ArrayList<SelectedProductInfo> orderDetails;

    public String getOrderReferenceNumber() {
        return orderReferenceNumber;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getCurrency() {
        return currency;
    }

    public double getOrderTotal() {
        return orderTotal;
    }

    public ArrayList<SelectedProductInfo> getOrderDetails() {
        return orderDetails;
    }
}
