/*
 * Holds one purchasable variant of a product as Gson reads it: prices, a discount flag, an image
 * list, the stock and whether stock may be exceeded. getSellingPrice picks the price a unit is
 * charged at. The wishlist flag and the cart quantity are the two values with setters, which the
 * app changes after loading.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One SKU of a product: its price, images, stock and the customer's wishlist flag. quantity is
 * the count in the cart, kept locally.
 */
public class SKUList {
    @SerializedName("SKUId")
    @Expose
    private int skuId;
    @SerializedName("SKUName")
    @Expose
    private String skuName;
    @SerializedName("Price")
    @Expose
    private double price;
    @SerializedName("DiscountedPrice")
    @Expose
    private double discountedPrice;
    @SerializedName("IsDiscountApplied")
    @Expose
    private boolean discountApplied;
    @SerializedName("Image")
    @Expose
    private List<String> image;
    @SerializedName("Stock")
    @Expose
    private int stock;
    @SerializedName("AllowOutOfStock")
    @Expose
    private boolean allowOutOfStock;
    @SerializedName("IsWishlistProduct")
    @Expose
    private boolean wishlistProduct;
    /**
     * Carries no Gson annotations, unlike the fields above; when no value is read for it, it stays
     * 0.
     */
    private int quantity;

    public int getSKUId() {
        return skuId;
    }

    public String getSKUName() {
        return skuName;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public boolean isDiscountApplied() {
        return discountApplied;
    }

    /**
     * What one unit costs: the discounted price while a discount applies.
     */
    public double getSellingPrice() {
        // With price 100 and discountedPrice 80, this returns 80 when discountApplied is true and
        // 100 when it is false, whatever discountedPrice holds.
        return discountApplied ? discountedPrice : price;
    }

    public List<String> getImage() {
        return image;
    }

    public int getStock() {
        return stock;
    }

    public boolean isAllowOutOfStock() {
        return allowOutOfStock;
    }

    public boolean isWishlistProduct() {
        return wishlistProduct;
    }

    public void setWishlistProduct(boolean wishlistProduct) {
        this.wishlistProduct = wishlistProduct;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
