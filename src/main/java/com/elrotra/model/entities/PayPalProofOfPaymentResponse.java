package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The PayPal SDK's proof of payment: the payment's id and state.
 */
public class PayPalProofOfPaymentResponse {
    @SerializedName("response")
    @Expose
    private Response response;

    public Response getResponse() {
        return response;
    }

    /**
     * The payment as PayPal holds it.
     */
    public static class Response {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("state")
        @Expose
        private String state;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }
}
