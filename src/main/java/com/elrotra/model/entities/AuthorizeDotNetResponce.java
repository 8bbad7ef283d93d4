package com.elrotra.model.entities;

/**
 * The card gateway's answer to a transaction: its fields delimited by "|" (response code, sub
 * code, reason code, reason text, authorization code, address check, transaction id, ...).
 */
public class AuthorizeDotNetResponce {
    private static final String APPROVED = "1";
    private final String[] fields;

    public AuthorizeDotNetResponce(String text) {
        fields = text.split("\\|", -1);
    }

    private String field(int index) {
        return index < fields.length ? fields[index] : "";
    }

    public boolean isApproved() {
        return APPROVED.equals(field(0));
    }

    public String getResponseReasonText() {
        return field(3);
    }

    public String getAuthorizationCode() {
        return field(4);
    }

    public String getTransactionId() {
        return field(6);
    }
}
