/*
 * Models one attribute group of a product and its choosable attributes, each with an id, a name
 * and a price, all read from the API by Gson. Whether one or several attributes may be picked is
 * given by multiSelect. This class only carries that flag and leaves the choosing and any price
 * summing to its callers.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of a product's attributes (a size, extras...): one of them, or several when
 * multi-select, each adding its price to the product's.
 */
public class ProductGroup {
    @SerializedName("ProductGroupId")
    @Expose
    private int productGroupId;
    @SerializedName("ProductGroupName")
    @Expose
    private String productGroupName;
    @SerializedName("IsMultiSelect")
    @Expose
    private boolean multiSelect;
    @SerializedName("Attributes")
    @Expose
    private List<Attribute> attributes;

    public int getProductGroupId() {
        return productGroupId;
    }

    public String getProductGroupName() {
        return productGroupName;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /**
     * Static nested, so Gson can build it without an enclosing ProductGroup instance; its price is
     * read as a double.
     */
    public static class Attribute {
        @SerializedName("ProductGroupAttrId")
        @Expose
        private int productGroupAttrId;
        @SerializedName("ProductGroupAttrName")
        @Expose
        private String name;
        @SerializedName("Price")
        @Expose
        private double price;

        public int getProductGroupAttrId() {
            return productGroupAttrId;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }
    }
}
