/*
 * Request body that links a gateway's approval to a store order. It carries the gateway's
 * authorization and transaction ids, the amount, the store, branch and customer, the order
 * reference and the gateway option used. The setters fill it, and Gson writes the server's field
 * names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks the store to capture a payment a gateway approved for an order.
 */
public class CapturePaymentRequest {
    @SerializedName("AuthorizationId")
    @Expose
    private String authorizationId;
    @SerializedName("TransactionId")
    @Expose
    private String transactionId;
    /**
     * The amount is a string, like the card gateway request's amount, so the same text can fill
     * both.
     */
    @SerializedName("Amount")
    @Expose
    private String amount;
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    /**
     * CustomerId is a string here, so its JSON value is quoted, while other request bodies send it
     * as a number.
     */
    @SerializedName("CustomerId")
    @Expose
    private String customerId;
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("OrderReferenceNumber")
    @Expose
    private String orderReferenceNumber;
    @SerializedName("PaymentGatewayOptionId")
    @Expose
    private String paymentGatewayOptionId;
    @SerializedName("PaymentGateway")
    @Expose
    private String paymentGateway;

    public void setAuthorizationId(String authorizationId) {
        this.authorizationId = authorizationId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setOrderReferenceNumber(String orderReferenceNumber) {
        this.orderReferenceNumber = orderReferenceNumber;
    }

    public void setPaymentGatewayOptionId(String paymentGatewayOptionId) {
        this.paymentGatewayOptionId = paymentGatewayOptionId;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
