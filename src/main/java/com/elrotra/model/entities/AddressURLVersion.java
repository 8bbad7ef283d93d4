/*
 * Holds the server addresses for a run as plain strings, filled one element at a time through set
 * with an element's name and text; the getters only return what was stored. A field whose element
 * never arrives stays null. A repeated element overwrites the earlier value, so the last one wins.
 * The class has no Gson annotations and is filled by name rather than parsed from JSON.
 */
package com.elrotra.model.entities;

/**
 * The server addresses read from the address XML; each field is the text of the element of the
 * same name.
 */
public class AddressURLVersion {
    private String addressURL;
    private String addressURLVersion;
    private String dashboardUrl;
    private String aboutUsUrl;
    private String imageUrl;
    private String apiUrl;
    private String createStoreUrl;
    private String termsConditionUrl;
    private String privacyPolicyUrl;
    /**
     * Kept as the text that was read; nothing here turns it into a number.
     */
    private String addressXmlReloadTime;

    public String getAddressURL() {
        return addressURL;
    }

    public String getAddressURLVersion() {
        return addressURLVersion;
    }

    public String getDashboardUrl() {
        return dashboardUrl;
    }

    public String getAboutUsUrl() {
        return aboutUsUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getCreateStoreUrl() {
        return createStoreUrl;
    }

    public String getTermsConditionUrl() {
        return termsConditionUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getAddressXmlReloadTime() {
        return addressXmlReloadTime;
    }

    /**
     * Sets the field named by an XML element; unknown names are ignored.
     */
    public void set(String name, String value) {
        // The string switch matches names exactly, case included. For example, "AddressURL" falls
        // to default and changes nothing. A null name throws a NullPointerException.
        switch (name) {
            case "addressURL": addressURL = value; break;
            case "addressURLVersion": addressURLVersion = value; break;
            case "dashboardUrl": dashboardUrl = value; break;
            case "aboutUsUrl": aboutUsUrl = value; break;
            case "imageUrl": imageUrl = value; break;
            case "apiUrl": apiUrl = value; break;
            case "createStoreUrl": createStoreUrl = value; break;
            case "termsConditionUrl": termsConditionUrl = value; break;
            case "privacyPolicyUrl": privacyPolicyUrl = value; break;
            case "addressXmlReloadTime": addressXmlReloadTime = value; break;
            default: break;
        }
    }
}
