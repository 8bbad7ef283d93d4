/*
 * Gson fills it from the login answer. LoginPresenter.onEvent writes its id, email, mobile, name,
 * merchant and catalogue flags and country into the "login" preferences, passing the text values
 * through M1Encrypt. There are no setters, so the values change only when a new answer is read.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The logged-in customer, as the login answers it and as the session keeps it.
 */
public class UserInfo {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    /**
     * A list, so one customer can belong to more than one store branch.
     */
    @SerializedName("StoreDetails")
    @Expose
    private List<StoreDetail> storeDetails;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("Mobile")
    @Expose
    private String mobile;
    @SerializedName("IsMerchant")
    @Expose
    private boolean isMerchant;
    @SerializedName("CatalogOnly")
    @Expose
    private boolean catalogOnly;
    @SerializedName("CountryId")
    @Expose
    private int countryId;

    public int getCustomerId() {
        return customerId;
    }

    public List<StoreDetail> getStoreDetails() {
        return storeDetails;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isMerchant() {
        return isMerchant;
    }

    public boolean isCatalogOnly() {
        return catalogOnly;
    }

    public int getCountryId() {
        return countryId;
    }
}
