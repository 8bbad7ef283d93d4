/*
 * Form body for a card transaction at the gateway. Gson writes each exposed field under its x_
 * name. Four fields are fixed, and the caller sets the rest before sending.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A card transaction for the card gateway: the merchant's login and key, the amount, the card and
 * the order's billing address, sent as name/value pairs; the payment is only authorised, the
 * store's server captures it, and the answer comes back delimited by "|".
 */
public class AuthorizeDotNetRequest {
    @SerializedName("x_type")
    @Expose
    private final String type = "AUTH_ONLY";
    @SerializedName("x_delim_data")
    @Expose
    private final String delimData = "TRUE";
    /**
     * Must match the character AuthorizeDotNetResponce splits on. If the two differed, the reply
     * would parse as one field, and isApproved would compare the whole text against "1".
     */
    @SerializedName("x_delim_char")
    @Expose
    private final String delimChar = "|";
    @SerializedName("x_relay_response")
    @Expose
    private final String relayResponse = "FALSE";
    @SerializedName("x_login")
    @Expose
    private String login;
    @SerializedName("x_tran_key")
    @Expose
    private String transactionKey;
    /**
     * The amount is text, so its decimal places and separator are exactly what the caller passes.
     */
    @SerializedName("x_amount")
    @Expose
    private String amount;
    @SerializedName("x_card_num")
    @Expose
    private String cardNumber;
    /**
     * Passed through as given; this class does no date formatting.
     */
    @SerializedName("x_exp_date")
    @Expose
    private String expirationDate;
    @SerializedName("x_card_code")
    @Expose
    private String cardCode;
    @SerializedName("x_invoice_num")
    @Expose
    private String invoiceNumber;
    @SerializedName("x_address")
    @Expose
    private String address;
    @SerializedName("x_city")
    @Expose
    private String city;
    @SerializedName("x_state")
    @Expose
    private String state;
    @SerializedName("x_zip")
    @Expose
    private String zip;
    @SerializedName("x_country")
    @Expose
    private String country;

    public void setLogin(String login) {
        this.login = login;
    }

    public void setTransactionKey(String transactionKey) {
        this.transactionKey = transactionKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
