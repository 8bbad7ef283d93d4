package com.elrotra.mone.views.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elrotra.model.ApiService;
import com.elrotra.model.TextCallback;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.HttpUtility;
import com.elrotra.mone.utils.Utility;

import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * A payment made on a gateway's web page: the dashboard signs the pending order's payment form
 * (a checksum or a key it computes from the order), the form is posted in the WebView to the
 * gateway, and the gateway sends the browser back to the order's result address. A paid order
 * opens the thanks screen; anything else returns to the payment screen with a message, the order
 * kept.
 */
public abstract class PaymentGatewayActivity extends BaseScreen {
    protected String msOrderReferenceNumber;
    protected double mdTotalPrice;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("paymentGateWayName"));
        msOrderReferenceNumber = MoneApp.getSharedPreference("user_info", MODE_PRIVATE).getString("orderRef", null);
        mdTotalPrice = Utility.getOrderTotal(getIntent());
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (url.startsWith(getResultUrl())) {
                    onResult(Uri.parse(url));
                }
            }
        });
        final Map<String, String> form = getPaymentForm();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (field.getValue() == null) {
                field.setValue("");
            }
        }
        Utility.showProgressDialog(this, "");
        ApiService.API.form(getSigningUrl(), form).enqueue(new TextCallback(null, 0) {
            @Override
            protected void onText(String answer) {
                Utility.hideProgressDialog();
                try {
                    sign(form, answer);
                    post(form);
                } catch (GeneralSecurityException | IllegalArgumentException e) {
                    leave(getString(R.string.msg_payment_not_made));
                }
            }

            @Override
            protected void onHttpError(int httpCode) {
                Utility.hideProgressDialog();
                leave(HttpUtility.getHttpErrorMessage(PaymentGatewayActivity.this, httpCode));
            }
        });
    }

    /** The dashboard's address that signs the order's payment form. */
    protected abstract String getSigningUrl();

    /** The pending order's payment form, unsigned: what the dashboard signs. */
    protected abstract Map<String, String> getPaymentForm();

    /** Signs the form with the dashboard's answer. */
    protected abstract void sign(Map<String, String> form, String answer) throws GeneralSecurityException;

    /** The gateway's address the form is posted to. */
    protected abstract String getGatewayUrl();

    /** The address the gateway sends the browser back to with the payment's result. */
    protected abstract String getResultUrl();

    protected abstract boolean isPaid(Uri result);

    /** The amount to pay, as the gateways take it (e.g. "13.00"). */
    protected String getAmount() {
        return Utility.formatTwoDecimals(String.valueOf(mdTotalPrice));
    }

    /** One of the logged-in customer's details kept M1-encrypted in the "login" preferences. */
    protected String getLoginDetail(String key) {
        return CryptLibUtil.M1Decrypt(MoneApp.getSharedPreference("login", MODE_PRIVATE).getString(key, null));
    }

    /** Posts the form in the WebView: a page whose form submits itself to the gateway. */
    private void post(Map<String, String> form) {
        StringBuilder html = new StringBuilder("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"")
                .append(TextUtils.htmlEncode(getGatewayUrl())).append("\">");
        for (Map.Entry<String, String> field : form.entrySet()) {
            html.append("<input type=\"hidden\" name=\"").append(TextUtils.htmlEncode(field.getKey())).append("\" value=\"")
                    .append(TextUtils.htmlEncode(field.getValue())).append("\"/>");
        }
        mWebView.loadDataWithBaseURL(getGatewayUrl(), html.append("</form></body></html>").toString(), "text/html", "UTF-8", null);
    }

    private void onResult(Uri result) {
        if (isPaid(result)) {
            redirectUserToThanksActivity(msOrderReferenceNumber, MoneApp.getSharedPreference("user_info", MODE_PRIVATE)
                    .getString("StoreDisclaimer", null), MoneApp.getMyCart().getOrderInquiryType());
        } else {
            leave(getString(R.string.msg_payment_not_made));
        }
    }

    /** Back to the payment screen, the order kept, with the message. */
    private void leave(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }
}
