/*
 * Read-only profile parsed from the server's JSON, with one getter per field and no setters, so
 * values change only by parsing a new response.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's profile as the server holds it.
 */
public class GetCustomerInfoResponse {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    /**
     * An absent CountryId parses as 0, since Gson leaves the primitive at its default.
     */
    @SerializedName("CountryId")
    @Expose
    private int countryId;
    /**
     * GST and PAN arrive as strings and are returned exactly as received, with no format check.
     */
    @SerializedName("CustomerGST")
    @Expose
    private String customerGST;
    @SerializedName("CustomerPAN")
    @Expose
    private String customerPAN;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getCustomerGST() {
        return customerGST;
    }

    public String getCustomerPAN() {
        return customerPAN;
    }
}
