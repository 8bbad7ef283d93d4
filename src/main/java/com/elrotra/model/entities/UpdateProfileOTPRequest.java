/*
 * Built through setters and written by Gson. It carries the country, app and customer ids, the
 * mobile number and a registration flag, and nothing here validates them.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a one-time code to confirm a change of the customer's mobile or email.
 */
public class UpdateProfileOTPRequest {
    @SerializedName("CountryId")
    @Expose
    private int countryId;
    @SerializedName("AppId")
    @Expose
    private String appId;
    /**
     * A plain boolean, so a request whose flag was never set sends false.
     */
    @SerializedName("Registration")
    @Expose
    private boolean registration;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("Mobile")
    @Expose
    private String mobile;

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
