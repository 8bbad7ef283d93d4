/*
 * One address shape used for requests, server lists and local rows. A Gson that honours @Expose
 * handles the annotated fields, while a local row can use every field, including the three without
 * the annotation. The getters and setters only store and return values, so no encryption happens
 * in this class. Because it is Serializable, a whole address, local fields included, can travel
 * through Java serialization.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address of the customer: a request body, a server list entry and a local table row
 * (which holds its text fields M1-encrypted).
 */
public class DeliveryAddressInfo implements Serializable {
    private int id;
    /**
     * The server's id, kept as a string; it stays null until the caller sets it.
     */
    @SerializedName("DeliveryAddressId")
    @Expose
    private String serverAddressId;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("Landmark")
    @Expose
    private String landmark;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Country")
    @Expose
    private String country;
    private String countryCode;
    @SerializedName("ContactNo")
    @Expose
    private String contactNo;
    @SerializedName("Zip")
    @Expose
    private String zip;
    /**
     * Holds the value written as CustomerId in the JSON, as a string.
     */
    @SerializedName("CustomerId")
    @Expose
    private String regid;
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    /**
     * Local only, like id. Its values are not defined in this class, and it is 0 until set.
     */
    private int syncStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServerAddressId() {
        return serverAddressId;
    }

    public void setServerAddressId(String serverAddressId) {
        this.serverAddressId = serverAddressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
}
