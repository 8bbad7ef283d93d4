/*
 * Pays by card in two steps started separately: callAuthorizeDotNet form-posts the request to the
 * gateway and posts the reply's raw text as an AuthorizeDotNetResponce on the default bus, and
 * capturePayment hands the capture to CapturePaymentController, which answers on that same bus.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiService;
import com.elrotra.model.ModelApp;
import com.elrotra.model.TextCallback;
import com.elrotra.model.entities.AuthorizeDotNetRequest;
import com.elrotra.model.entities.AuthorizeDotNetResponce;
import com.elrotra.model.entities.CapturePaymentRequest;
import com.elrotra.mone.AppConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The card payment: the transaction posted to the card gateway as its name/value form, then the
 * approved payment captured on the store's server; answers on the default bus.
 */
public class AuthorizePaymentController {
    private static final int API_URL_CODE_AUTHORIZE_DOT_NET = 401;

    public void callAuthorizeDotNet(AuthorizeDotNetRequest request) {
        Gson gson = ModelApp.getGsonWithExpose();
        // The request becomes a JSON tree through ModelApp's Gson and is read back as a string
        // map, so each top-level field becomes one form field and a number comes back as its text,
        // 12.5 as "12.5".
        Map<String, String> fields = gson.fromJson(gson.toJsonTree(request), new TypeToken<Map<String, String>>() {
        }.getType());
        ApiService.API.form(AppConfig.gatewayUrl(AppConfig.API_AUTHORIZE_DOT_NET_URL), fields)
                .enqueue(new TextCallback(EventBus.getDefault(), API_URL_CODE_AUTHORIZE_DOT_NET) {
                    @Override
                    protected void onText(String text) {
                        EventBus.getDefault().post(new AuthorizeDotNetResponce(text));
                    }
                });
    }

    public void capturePayment(CapturePaymentRequest request) {
        new CapturePaymentController().capturePayment(request);
    }
}
