/*
 * Parsed wrapper around a single Product under the Product key. It is null when that key is
 * absent.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProductInfoResponse {
    @SerializedName("Product")
    @Expose
    private Product product;

    public Product getProduct() {
        return product;
    }
}
