package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.CapturePaymentRequest;
import com.elrotra.model.entities.CapturePaymentResponse;

import de.greenrobot.event.EventBus;

/**
 * Captures on the store's server a payment a gateway approved; answers on the default bus.
 */
public class CapturePaymentController {
    private static final int API_URL_CODE_CAPTURE = 118;

    public void capturePayment(CapturePaymentRequest request) {
        new ApiCallback<>(EventBus.getDefault(), CapturePaymentResponse.class, API_URL_CODE_CAPTURE)
                .post("Payment/CapturePayment", request);
    }
}
