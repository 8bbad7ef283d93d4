/*
 * Each setter only records its value and returns this object for chaining.
 */
package com.paypal.android.sdk.payments;

import java.io.Serializable;

/**
 * Stand-in for the PayPal SDK's settings (not served): it keeps what the app sets.
 */
public class PayPalConfiguration implements Serializable {
    private String environment, clientId, merchantName;
    private boolean acceptCreditCards;

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration acceptCreditCards(boolean acceptCreditCards) {
        this.acceptCreditCards = acceptCreditCards;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public PayPalConfiguration merchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }
}
