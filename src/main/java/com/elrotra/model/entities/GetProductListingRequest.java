/*
 * Request body for a page of products, filled through setters only and read by serialization. Each
 * int field goes out as 0 and FilterRequired as false when never set.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A page of a store's products: by category (GetProductsBy 1) or by search term (3), sorted by
 * SortOrder (1 A-Z, 2 Z-A, 3 price up, 4 price down) and narrowed by the filters' values.
 */
public class GetProductListingRequest {
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    /**
     * SerializedName fixes the key spelling the server receives, so the Java field can be renamed
     * freely but the key text cannot.
     */
    @SerializedName("CatagoryId")
    @Expose
    private int catagoryId;
    @SerializedName("ProductSearchTerm")
    @Expose
    private String productSearchTerm;
    @SerializedName("SortOrder")
    @Expose
    private int sortOrder;
    /**
     * PageIndex and PageSize are sent as given, with no bounds check in this class.
     */
    @SerializedName("PageIndex")
    @Expose
    private int pageIndex;
    @SerializedName("PageSize")
    @Expose
    private int pageSize;
    @SerializedName("CustomerId")
    @Expose
    private int customerId;
    /**
     * Filters reuse ProductFilters, the type GetProductListingResponse returns. Filters received
     * in a response can therefore be sent back once values are chosen.
     */
    @SerializedName("CustomFields")
    @Expose
    private ArrayList<ProductFilters> customFields;
    @SerializedName("FilterRequired")
    @Expose
    private boolean filterRequired;
    @SerializedName("GetProductsBy")
    @Expose
    private int getProductsBy;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setCatagoryId(int catagoryId) {
        this.catagoryId = catagoryId;
    }

    public void setProductSearchTerm(String productSearchTerm) {
        this.productSearchTerm = productSearchTerm;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomFields(ArrayList<ProductFilters> customFields) {
        this.customFields = customFields;
    }

    public void setFilterRequired(boolean filterRequired) {
        this.filterRequired = filterRequired;
    }

    public void setGetProductsBy(int getProductsBy) {
        this.getProductsBy = getProductsBy;
    }
}
