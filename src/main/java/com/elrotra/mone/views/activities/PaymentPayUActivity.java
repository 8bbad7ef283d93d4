package com.elrotra.mone.views.activities;

import android.net.Uri;

import com.elrotra.mone.AppConfig;
import com.elrotra.mone.BuildConfig;
import com.elrotra.mone.MoneApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pays the pending order on PayU's page: the dashboard computes the form's hash from the order,
 * and PayU sends the browser back to the success or failure address with the payment's status.
 */
public class PaymentPayUActivity extends PaymentGatewayActivity {

    @Override
    protected String getSigningUrl() {
        return MoneApp.getDashboardUrl() + BuildConfig.PAYU_CHECKSUM_URL;
    }

    @Override
    protected String getGatewayUrl() {
        return AppConfig.gatewayUrl(BuildConfig.PAYU_URL);
    }

    @Override
    protected String getResultUrl() {
        return MoneApp.getDashboardUrl() + BuildConfig.PAYU_SURL;
    }

    protected String getFailureUrl() {
        return MoneApp.getDashboardUrl() + BuildConfig.PAYU_FURL;
    }

    /**
     * The merchant key, the order as transaction, its amount and store, the customer, and where
     * to come back.
     */
    @Override
    protected Map<String, String> getPaymentForm() {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("key", getIntent().getStringExtra("apiUserName"));
        form.put("txnid", msOrderReferenceNumber);
        form.put("amount", getAmount());
        form.put("productinfo", getIntent().getStringExtra("storeName"));
        form.put("firstname", getLoginDetail("name"));
        form.put("email", getLoginDetail("email"));
        form.put("phone", getLoginDetail("customerMobile"));
        form.put("surl", getResultUrl());
        form.put("furl", getFailureUrl());
        return form;
    }

    @Override
    protected void sign(Map<String, String> form, String answer) {
        form.put("hash", answer);
    }

    @Override
    protected boolean isPaid(Uri result) {
        return "success".equals(result.getQueryParameter("status"));
    }
}
