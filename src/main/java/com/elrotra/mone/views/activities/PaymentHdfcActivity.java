package com.elrotra.mone.views.activities;

import android.net.Uri;
import android.util.Base64;

import com.elrotra.mone.AppConfig;
import com.elrotra.mone.BuildConfig;
import com.elrotra.mone.MoneApp;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Pays the pending order on HDFC's page (CCAvenue): the dashboard gives an RSA key for the order,
 * which encrypts the amount in the form, and the gateway sends the browser back to the response
 * address with the order's status.
 */
public class PaymentHdfcActivity extends PaymentGatewayActivity {

    @Override
    protected String getSigningUrl() {
        return getIntent().getStringExtra("RSA_URL");
    }

    @Override
    protected String getGatewayUrl() {
        return AppConfig.gatewayUrl(BuildConfig.HDFC_TRANS_URL);
    }

    @Override
    protected String getResultUrl() {
        return getIntent().getStringExtra("responseURL");
    }

    /**
     * The access code and merchant id from the payment screen, the order, and where to come back;
     * the amount is added encrypted.
     */
    @Override
    protected Map<String, String> getPaymentForm() {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("access_code", getIntent().getStringExtra("apiSignature"));
        form.put("merchant_id", getIntent().getStringExtra("apiClientId"));
        form.put("order_id", msOrderReferenceNumber);
        form.put("redirect_url", getResultUrl());
        form.put("cancel_url", MoneApp.getDashboardUrl() + BuildConfig.HDFC_FURL);
        return form;
    }

    @Override
    protected void sign(Map<String, String> form, String answer) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(answer, Base64.DEFAULT))));
        String amount = "amount=" + getAmount() + "&currency="
                + MoneApp.getSharedPreference("user_info", MODE_PRIVATE).getString("currency", "");
        form.put("enc_val", Base64.encodeToString(cipher.doFinal(amount.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
    }

    @Override
    protected boolean isPaid(Uri result) {
        return "Success".equals(result.getQueryParameter("order_status"));
    }
}
