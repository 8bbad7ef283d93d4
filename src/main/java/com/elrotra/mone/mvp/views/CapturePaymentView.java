package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.CapturePaymentResponse;

/**
 * A gateway's screen that captures the approved payment on the store's server.
 */
public interface CapturePaymentView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showError(String message);

    void setViewFor(int forWhichView, int value, String message, String message2);

    void showInternetConnectionError();

    void onCapturePaymentResponse(CapturePaymentResponse response);

    void TryAgainDialog();
}
