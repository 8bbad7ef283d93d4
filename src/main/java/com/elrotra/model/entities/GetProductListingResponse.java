package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of products, and the listing's filters when the request asked for them.
 */
public class GetProductListingResponse {
    @SerializedName("Products")
    @Expose
    private List<Product> products;
    @SerializedName("ProductFilters")
    @Expose
    private ArrayList<ProductFilters> productFilters;

    public List<Product> getProducts() {
        return products;
    }

    public ArrayList<ProductFilters> getProductFilters() {
        return productFilters;
    }
}
