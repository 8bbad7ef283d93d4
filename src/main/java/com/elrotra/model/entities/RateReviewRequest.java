/*
 * Carries a product id and the page wanted. Its setters fill it, Gson writes it out under the keys
 * below, and no value is checked here.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateReviewRequest {
    @SerializedName("ProductId")
    @Expose
    private int productId;
    @SerializedName("PageIndex")
    @Expose
    private int pageIndex;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
