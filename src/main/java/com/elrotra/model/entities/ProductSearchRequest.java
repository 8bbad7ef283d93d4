/*
 * Built by calling its setters and then serialized by Gson into the search request body. Fields
 * left unset go out as 0, and an unset search term stays null.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A page of a store's products whose names hold the search term.
 */
public class ProductSearchRequest {
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;
    /**
     * PageIndex and PageSize together pick the page; this class neither checks nor adjusts either
     * value.
     */
    @SerializedName("PageIndex")
    @Expose
    private int pageIndex;
    @SerializedName("ProductSearchTerm")
    @Expose
    private String productSearchTerm;

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setProductSearchTerm(String productSearchTerm) {
        this.productSearchTerm = productSearchTerm;
    }
}
