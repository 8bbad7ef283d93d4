/*
 * Request body for one product at one branch for one customer, with a flag for whether a QR code
 * scan led to it. Every field is a primitive, so an unset one goes out as 0 or false.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProductInfoRequest {
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("IsQRCodeScanned")
    @Expose
    private boolean isQRCodeScanned;
    @SerializedName("ProductId")
    @Expose
    private int productId;

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * The setter name differs from the field name, but the JSON key is IsQRCodeScanned either way.
     */
    public void setIsQRCodeScanned(boolean isQRCodeScanned) {
        this.isQRCodeScanned = isQRCodeScanned;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
