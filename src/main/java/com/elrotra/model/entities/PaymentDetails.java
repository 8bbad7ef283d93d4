/*
 * Parsed payment option with getters only. It holds the gateway id and name as strings, the
 * gateway's API credentials and response URL, bank details text and an int charge.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A payment option of the store: the gateway ("1" cash ... "8" HDFC), its credentials and its
 * charge.
 */
public class PaymentDetails {
    /**
     * The id is a String here, while PlaceOrderInfoRequest's PaymentGatewayOptionId is an int. It
     * must be parsed before placing an order, for example "3" becomes 3.
     */
    @SerializedName("PaymentGatewayId")
    @Expose
    private String paymentGatewayId;
    @SerializedName("PaymentGateWayName")
    @Expose
    private String paymentGateWayName;
    @SerializedName("ResponseURL")
    @Expose
    private String responseURL;
    /**
     * Each credential field is null when its key is absent from the response.
     */
    @SerializedName("ApiUserName")
    @Expose
    private String apiUserName;
    @SerializedName("ApiPassword")
    @Expose
    private String apiPassword;
    @SerializedName("ApiSignature")
    @Expose
    private String apiSignature;
    @SerializedName("ApiClientId")
    @Expose
    private String apiClientId;
    @SerializedName("BankDetails")
    @Expose
    private String bankDetails;
    /**
     * The charge is an int and can go unchanged into
     * PlaceOrderInfoRequest.setPaymentGatewayCharge, which also takes an int.
     */
    @SerializedName("PaymentGatewayCharge")
    @Expose
    private int paymentGatewayCharge;

    public String getPaymentGatewayId() {
        return paymentGatewayId;
    }

    public String getPaymentGateWayName() {
        return paymentGateWayName;
    }

    public String getResponseURL() {
        return responseURL;
    }

    public String getApiUserName() {
        return apiUserName;
    }

    public String getApiPassword() {
        return apiPassword;
    }

    public String getApiSignature() {
        return apiSignature;
    }

    public String getApiClientId() {
        return apiClientId;
    }

    public String getBankDetails() {
        return bankDetails;
    }

    public int getPaymentGatewayCharge() {
        return paymentGatewayCharge;
    }
}
