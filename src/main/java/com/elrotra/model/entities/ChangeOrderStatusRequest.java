/*
 * Request body by which a merchant moves an order to a new status. The setters fill it, and Gson
 * writes the server's names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A merchant's change of an order's status: 100 accepted, 8 completed, 9 cancelled with the
 * cancel message as its reason.
 */
public class ChangeOrderStatusRequest {
    @SerializedName("OrderStatus")
    @Expose
    private int orderStatus;
    /**
     * Null unless set. Gson's default settings omit null fields, so with them a status change
     * without a message sends no CancelMessage key.
     */
    @SerializedName("CancelMessage")
    @Expose
    private String cancelMessage;
    @SerializedName("OrderReferenceNumber")
    @Expose
    private String orderReferenceNumber;
    @SerializedName("MerchantId")
    @Expose
    private int merchantId;

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public void setOrderReferenceNumber(String orderReferenceNumber) {
        this.orderReferenceNumber = orderReferenceNumber;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }
}
