/*
 * Builds the body of a profile update through setters, which Gson writes under the keys below.
 * documents starts as an empty HashMap, so putDocument can be called at once on a new request
 * without a null check. Fields that are never set are sent as 0, false or null.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The customer's new profile; a changed mobile or email carries the code sent for it. Picked
 * documents travel Base64-encoded under their names.
 */
public class UpdateCustomerInfoRequest {
    @SerializedName("Country")
    @Expose
    private int country;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("EmailId")
    @Expose
    private String emailId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("OTPNumber")
    @Expose
    private String OTPNumber;
    @SerializedName("IncompleteProfile")
    @Expose
    private boolean incompleteProfile;
    @SerializedName("AppId")
    @Expose
    private String appId;
    @SerializedName("CustomerGST")
    @Expose
    private String customerGST;
    @SerializedName("CustomerPAN")
    @Expose
    private String customerPAN;
    /**
     * The map has no getter; only putDocument writes to it, and HashMap accepts a null name or
     * value.
     */
    @SerializedName("Documents")
    @Expose
    private Map<String, String> documents = new HashMap<>();

    public void setCountry(int country) {
        this.country = country;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOTPNumber(String OTPNumber) {
        this.OTPNumber = OTPNumber;
    }

    public void setIncompleteProfile(boolean incompleteProfile) {
        this.incompleteProfile = incompleteProfile;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomerGST(String customerGST) {
        this.customerGST = customerGST;
    }

    public void setCustomerPAN(String customerPAN) {
        this.customerPAN = customerPAN;
    }

    /**
     * A second call with the same name replaces the first: putDocument("id", a) and then
     * putDocument("id", b) sends only b.
     */
    public void putDocument(String name, String base64) {
        documents.put(name, base64);
    }
}
