package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.AuthorizeDotNetResponce;
import com.elrotra.model.entities.CapturePaymentResponse;

/**
 * The card payment's screen: the gateway's answer, then the capture on the store's server.
 */
public interface AuthorizePaymentView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showError(String message);

    void showInternetConnectionError();

    void onAuthorizeDotNetResponce(AuthorizeDotNetResponce response);

    void onCapturePaymentResponse(CapturePaymentResponse response);

    void TryAgainDialog();
}
