package com.elrotra.mone.views.activities;

import com.elrotra.mone.AppConfig;
import com.elrotra.mone.BuildConfig;
import com.elrotra.mone.MoneApp;

import java.util.Map;

/**
 * Pays the pending order through PayUMoney: PayU's form for the PayUMoney service, with its own
 * hash page and result addresses on the dashboard.
 */
public class PaymentPayUMoneyActivity extends PaymentPayUActivity {

    @Override
    protected String getSigningUrl() {
        return MoneApp.getDashboardUrl() + BuildConfig.PAYUMONEY_CHECKSUM_URL;
    }

    @Override
    protected String getGatewayUrl() {
        return AppConfig.gatewayUrl(BuildConfig.PAYUMONEY_URL);
    }

    @Override
    protected String getResultUrl() {
        return MoneApp.getDashboardUrl() + BuildConfig.PAYUMONEY_SURL;
    }

    @Override
    protected String getFailureUrl() {
        return MoneApp.getDashboardUrl() + BuildConfig.PAYUMONEY_FURL;
    }

    @Override
    protected Map<String, String> getPaymentForm() {
        Map<String, String> form = super.getPaymentForm();
        form.put("service_provider", "payu_paisa");
        return form;
    }
}
