package com.elrotra.model.entities;

/**
 * The raw address XML, as fetched.
 */
public class AddressXmlResponse {
    private final String mXml;

    public AddressXmlResponse(String xml) {
        mXml = xml;
    }

    public String getXml() {
        return mXml;
    }
}
