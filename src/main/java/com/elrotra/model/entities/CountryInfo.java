/*
 * A country record with its id, name, ISO region code and dialling code. Gson fills it from the
 * server's names, and the setters let code build one by hand.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A country the store serves: its ISO region code (for phone numbers) and its dialling code.
 */
public class CountryInfo {
    @SerializedName("CountryId")
    @Expose
    private int countryId;
    @SerializedName("CountryName")
    @Expose
    private String countryName;
    @SerializedName("CountryCode")
    @Expose
    private String countryCode;
    /**
     * Held as a string, so a leading plus sign or zeros stay as the server sent them.
     */
    @SerializedName("ISDCode")
    @Expose
    private String ISDCode;

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getISDCode() {
        return ISDCode;
    }

    public void setISDCode(String ISDCode) {
        this.ISDCode = ISDCode;
    }
}
