package com.elrotra.mone.views.activities;

import android.net.Uri;

import com.elrotra.mone.AppConfig;
import com.elrotra.mone.BuildConfig;
import com.elrotra.mone.MoneApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pays the pending order on Paytm's page: the dashboard computes the form's checksum from the
 * order, and Paytm sends the browser to its callback address with the transaction's status.
 */
public class PaymentPayTMActivity extends PaymentGatewayActivity {

    @Override
    protected String getSigningUrl() {
        return MoneApp.getPaytmChecksumUrl();
    }

    @Override
    protected String getGatewayUrl() {
        return AppConfig.gatewayUrl(BuildConfig.PAYTM_URL);
    }

    @Override
    protected String getResultUrl() {
        return AppConfig.gatewayUrl(BuildConfig.PAYTM_CALLBACK) + "ORDER_ID=" + msOrderReferenceNumber;
    }

    /**
     * The merchant's id, website, channel and industry from the payment screen, the order, its
     * amount, the customer, and the callback.
     */
    @Override
    protected Map<String, String> getPaymentForm() {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("MID", getIntent().getStringExtra("MerchantId"));
        form.put("ORDER_ID", msOrderReferenceNumber);
        form.put("CUST_ID", getLoginDetail("customerId"));
        form.put("INDUSTRY_TYPE_ID", getIntent().getStringExtra("IndustryTypeId"));
        form.put("CHANNEL_ID", getIntent().getStringExtra("ChannelId"));
        form.put("TXN_AMOUNT", getAmount());
        form.put("WEBSITE", getIntent().getStringExtra("WEBSITE"));
        form.put("MOBILE_NO", getIntent().getStringExtra("contactNo"));
        form.put("EMAIL", getLoginDetail("email"));
        form.put("CALLBACK_URL", getResultUrl());
        return form;
    }

    @Override
    protected void sign(Map<String, String> form, String answer) {
        form.put("CHECKSUMHASH", answer);
    }

    @Override
    protected boolean isPaid(Uri result) {
        return "TXN_SUCCESS".equals(result.getQueryParameter("STATUS"));
    }
}
