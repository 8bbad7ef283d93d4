/*
 * Holds one catalogue product as the API sends it, with each field mapped by Gson through its
 * @SerializedName key, plus row state the app sets itself. The SKUs in skuList carry prices and
 * stock, and productGroups carries the attribute choices. header, catalog and msHeaderLabel let
 * this one type also fill a header or category row in a list. clone copies one product onto
 * another field by field.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product of the catalogue, with its SKUs (at least one) and its attribute groups. A list row
 * can also be a header or a category (catalog) row; selectedSku and quantity are local state.
 */
public class Product {
    @SerializedName("ProductId")
    @Expose
    private int productId;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("HaveSKU")
    @Expose
    private boolean haveSKU;
    @SerializedName("PurchaseAction")
    @Expose
    private int purchaseAction;
    @SerializedName("Currency")
    @Expose
    private String currency;
    @SerializedName("Tax")
    @Expose
    private double tax;
    @SerializedName("Description")
    @Expose
    private String description;
    @SerializedName("SKUList")
    @Expose
    private ArrayList<SKUList> skuList;
    @SerializedName("ProductGroups")
    @Expose
    private ArrayList<ProductGroup> productGroups;
    @Expose
    private int selectedSku;
    private int quantity;
    private boolean header, catalog;
    private String msHeaderLabel;

    /**
     * Copies every field of source into this product; the SKU list is shared.
     */
    public void clone(Product source) {
        productId = source.productId;
        productName = source.productName;
        haveSKU = source.haveSKU;
        purchaseAction = source.purchaseAction;
        currency = source.currency;
        tax = source.tax;
        description = source.description;
        // These two lines assign references, not copies: skuList and productGroups become the very
        // lists of source, so a SKU's quantity or wishlist flag changed through either product
        // shows in both.
        skuList = source.skuList;
        productGroups = source.productGroups;
        selectedSku = source.selectedSku;
        quantity = source.quantity;
        header = source.header;
        catalog = source.catalog;
        msHeaderLabel = source.msHeaderLabel;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isHaveSKU() {
        return haveSKU;
    }

    public int getPurchaseAction() {
        return purchaseAction;
    }

    public String getCurrency() {
        return currency;
    }

    public double getTax() {
        return tax;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the live list, so a change made through it also changes this product and any product
     * cloned from it.
     */
    public ArrayList<SKUList> getSKUList() {
        return skuList;
    }

    public ArrayList<ProductGroup> getProductGroups() {
        return productGroups;
    }

    public int getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(int selectedSku) {
        this.selectedSku = selectedSku;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isCatalog() {
        return catalog;
    }

    public void setCatalog(boolean catalog) {
        this.catalog = catalog;
    }

    public String getMsHeaderLabel() {
        return msHeaderLabel;
    }

    public void setMsHeaderLabel(String msHeaderLabel) {
        this.msHeaderLabel = msHeaderLabel;
    }
}
