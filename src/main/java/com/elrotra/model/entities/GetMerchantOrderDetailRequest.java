/*
 * Request body naming one order by its reference string under OrderReferenceNumber. With Gson's
 * defaults, a null reference is left out.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetMerchantOrderDetailRequest {
    @SerializedName("OrderReferenceNumber")
    @Expose
    private String orderReferenceNumber;

    public void setOrderReferenceNumber(String orderReferenceNumber) {
        this.orderReferenceNumber = orderReferenceNumber;
    }
}
