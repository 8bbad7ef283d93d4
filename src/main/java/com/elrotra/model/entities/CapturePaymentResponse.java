package com.elrotra.model.entities;

/**
 * The payment was captured.
 */
public class CapturePaymentResponse {
}
