package com.elrotra.model.entities;

/**
 * The raw address XML, as fetched.
 */
public class AddressXmlResponse {
    private final String mString;

    public AddressXmlResponse(String xml) {
        mString = xml;
    }

    public String getmString() {
        return mString;
    }
}
