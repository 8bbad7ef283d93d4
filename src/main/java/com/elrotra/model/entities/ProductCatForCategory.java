/*
 * Describes one catalogue category as the API sends it, with flags for showing it on the home
 * page, including it in the menu and whether it has products. Identity rests on id alone: equals
 * and hashCode both use it. Two instances with the same id but different names therefore count as
 * one in a HashSet, and as a match for a list's contains or remove.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A catalogue category of the store's menu, also kept in the local category table.
 */
public class ProductCatForCategory {
    @SerializedName("Id")
    @Expose
    private int id;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("ProductCategoryId")
    @Expose
    private int productCategoryId;
    @SerializedName("Image")
    @Expose
    private String image;
    @SerializedName("ShowOnHomePage")
    @Expose
    private boolean showOnHomePage;
    @SerializedName("IncludeInMenu")
    @Expose
    private boolean includeInMenu;
    @SerializedName("HasProducts")
    @Expose
    private boolean hasProducts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isShowOnHomePage() {
        return showOnHomePage;
    }

    public void setShowOnHomePage(boolean showOnHomePage) {
        this.showOnHomePage = showOnHomePage;
    }

    public boolean isIncludeInMenu() {
        return includeInMenu;
    }

    public void setIncludeInMenu(boolean includeInMenu) {
        this.includeInMenu = includeInMenu;
    }

    public boolean isHasProducts() {
        return hasProducts;
    }

    public void setHasProducts(boolean hasProducts) {
        this.hasProducts = hasProducts;
    }

    /**
     * Categories are the same category when their ids match.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false without a separate check; an
        // instance of a subclass with the same id also compares equal.
        return obj instanceof ProductCatForCategory && ((ProductCatForCategory) obj).id == id;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode in step with equals: equal ids give equal hashes,
        // e.g. two categories with id 7 both hash to 7.
        return id;
    }
}
