/*
 * Describes one cart line: a product with price, quantity, currency, optional SKU, tax and stock,
 * plus the attribute choices made for it, each with its own price and quantity. The line's total
 * is price times quantity plus the totals of its attributes; setQuantity is the call that
 * refreshes it, through setTotalForProduct, which recomputes each attribute's total first. Two
 * lines are equal when they have the same product id and the same attribute choices, matched by
 * group id and attribute id, which Cart uses to compare a line with its first one.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectedProductInfo implements Serializable {

    /**
     * Attribute totals held here reach totalForProduct only when setQuantity or setTotalForProduct
     * runs.
     */
    @SerializedName("OrderAttributeInfo")
    @Expose
    private ArrayList<SelectedProductGroupAttr> malSelectedProductGroupAttrs = new ArrayList<>();
    @SerializedName("Currency")
    @Expose
    private String currency;
    @SerializedName("Price")
    @Expose
    private double price;
    @SerializedName("ProductId")
    @Expose
    private int productId;
    @SerializedName("ProductName")
    @Expose
    private String productName;
    @SerializedName("Quantity")
    @Expose
    private int quantity;

    @SerializedName("HaveSKU")
    @Expose
    private boolean HaveSKU;

    @SerializedName("SKUName")
    @Expose
    private String SKUName;

    @SerializedName("SKUId")
    @Expose
    private int SKUId;

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    @SerializedName("Tax")
    @Expose
    private double Tax;


    private boolean AllowOutOfStock;


    public boolean isAllowOutOfStock() {
        return AllowOutOfStock;
    }

    public void setAllowOutOfStock(boolean allowOutOfStock) {
        AllowOutOfStock = allowOutOfStock;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    private int Stock;

    private boolean misVisible = false;
    /**
     * Cached total; changing price or attributes leaves it unchanged until setQuantity is called.
     */
    private double totalForProduct;
    private String productImage;

    public boolean isHaveSKU() {
        return HaveSKU;
    }

    public void setHaveSKU(boolean haveSKU) {
        HaveSKU = haveSKU;
    }

    public String getSKUName() {
        return SKUName;
    }

    public void setSKUName(String SKUName) {
        this.SKUName = SKUName;
    }

    public int getSKUId() {
        return SKUId;
    }

    public void setSKUId(int SKUId) {
        this.SKUId = SKUId;
    }

    public SelectedProductInfo(String currency, double price, int productId, String productName, int quantity, String productImage) {
        this.currency = currency;
        this.price = price;
        this.productId = productId;
        this.productName = productName;
        this.quantity = quantity;
        // The attribute list is still empty here, so this first total is price times quantity
        // only.
        this.totalForProduct = this.price * this.quantity;
        this.productImage = productImage;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        // This keeps totalForProduct current; setPrice and attribute changes don't do it on their
        // own.
        setTotalForProduct(this.price * this.quantity);
    }

    public double getTotalForProduct() {

        return totalForProduct;
    }

    /**
     * The argument is the base amount; attribute totals are recomputed and added to it. Example:
     * price 10, quantity 2 and attributes of quantity 1 at 2.5 and quantity 2 at 0 give 20 + 2.5 +
     * 0 = 22.5.
     */
    public void setTotalForProduct(double totalForProduct) {
        this.totalForProduct = 0.0;

        for (int productGroupAttrPosition = 0; productGroupAttrPosition < malSelectedProductGroupAttrs.size(); productGroupAttrPosition++) {
            SelectedProductGroupAttr selectedAttr = malSelectedProductGroupAttrs.get(productGroupAttrPosition);
            // Refreshes the attribute's cached total first, because its quantity and price setters
            // leave that total unchanged.
            selectedAttr.setTotalForAttr();
            this.totalForProduct += malSelectedProductGroupAttrs.get(productGroupAttrPosition).getTotalForAttr();
        }

        this.totalForProduct += totalForProduct;
    }


    public ArrayList<SelectedProductGroupAttr> getMalSelectedProductGroupAttrs() {
        return malSelectedProductGroupAttrs;
    }

    public void setMalSelectedProductGroupAttrs(ArrayList<SelectedProductGroupAttr> malSelectedProductGroupAttrs) {
        this.malSelectedProductGroupAttrs = malSelectedProductGroupAttrs;
    }

    public boolean isMisVisible() {
        return misVisible;
    }

    public void setMisVisible(boolean misVisible) {
        this.misVisible = misVisible;
    }

    /**
     * Inner, non-static class, so each instance is created against a SelectedProductInfo instance.
     */
    public class SelectedProductGroupAttr implements Serializable {
        @SerializedName("IsMultiSelect")
        @Expose
        private boolean isMultiSelect;
        @SerializedName("ProductGroupId")
        @Expose
        private int productGroupId;
        @SerializedName("ProductGroupName")
        @Expose
        private String productGroupName;
        @SerializedName("ProductGroupAttrName")
        @Expose
        private String attributeName;
        @SerializedName("Price")
        @Expose
        private double price;
        @SerializedName("ProductGroupAttrId")
        @Expose
        private int productGroupAttrId;
        @SerializedName("Quantity")
        @Expose
        private int Quantity;
        private double totalForAttr;

        public SelectedProductGroupAttr(boolean isMultiSelect, int productGroupId, String productGroupName, String attributeName, double price, int productGroupAttrId, int quantity) {
            Quantity = quantity;
            this.isMultiSelect = isMultiSelect;
            this.productGroupId = productGroupId;
            this.attributeName = attributeName;
            this.price = price;
            this.productGroupAttrId = productGroupAttrId;
            // Cached like the outer total; setTotalForAttr recomputes it from the current quantity
            // and price.
            this.totalForAttr = this.price * this.Quantity;
            this.productGroupName = productGroupName;
        }

        public int getQuantity() {
            return Quantity;
        }

        public void setQuantity(int quantity) {
            Quantity = quantity;
        }

        public String getAttributeName() {
            return attributeName;
        }

        public double getPrice() {
            return price;
        }

        public int getProductGroupAttrId() {
            return productGroupAttrId;
        }

        public double getTotalForAttr() {

            return totalForAttr;
        }

        public void setTotalForAttr() {
            this.totalForAttr = this.Quantity * this.price;
        }

        public boolean getIsMultiSelect() {
            return isMultiSelect;
        }

        public void setIsMultiSelect(boolean isMultiSelect) {
            this.isMultiSelect = isMultiSelect;
        }

        public int getProductGroupId() {
            return productGroupId;
        }

        public void setProductGroupId(int productGroupId) {
            this.productGroupId = productGroupId;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getProductGroupName() {
            return productGroupName;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof SelectedProductGroupAttr)) {
                return false;
            }

            SelectedProductGroupAttr selectedProductGroupAttr = (SelectedProductGroupAttr) obj;

            // Only group id and attribute id count; price and quantity are ignored, so the same
            // choice at another quantity still matches.
            if (selectedProductGroupAttr.productGroupId == this.productGroupId && selectedProductGroupAttr.productGroupAttrId == this.productGroupAttrId) {
                return true;
            } else {
                return false;
            }
        }
    }

    public String getProductImage() {
        return productImage;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SelectedProductInfo)) {
            return false;
        }

        SelectedProductInfo selectedProductInfo = (SelectedProductInfo) obj;

        // Starts true only for the same product id, and the attribute checks below can only turn
        // it false, so different products never compare equal.
        boolean isCompareEqual = false;

        if (this.productId == selectedProductInfo.productId) {
            isCompareEqual = true;
        }

        // With a null list on either side the result rests on the product id alone.
        if (this.getMalSelectedProductGroupAttrs() != null && selectedProductInfo.getMalSelectedProductGroupAttrs() != null) {
            // Each entry of the longer list must occur in the other, so lists of different size
            // with distinct entries never match. Example: {A, B} against {A} fails on B, while {A,
            // B} against {B, A} passes since order is ignored.
            if (this.getMalSelectedProductGroupAttrs().size() > selectedProductInfo.getMalSelectedProductGroupAttrs().size()) {
                if (this.getMalSelectedProductGroupAttrs() != null && selectedProductInfo.getMalSelectedProductGroupAttrs() != null) {
                    for (int position = 0; position < this.getMalSelectedProductGroupAttrs().size(); position++) {
                        if (!selectedProductInfo.getMalSelectedProductGroupAttrs().contains(this.getMalSelectedProductGroupAttrs().get(position))) {
                            isCompareEqual = false;
                        }
                    }
                }
            } else {
                for (int position = 0; position < selectedProductInfo.getMalSelectedProductGroupAttrs().size(); position++) {
                    if (!this.getMalSelectedProductGroupAttrs().contains(selectedProductInfo.getMalSelectedProductGroupAttrs().get(position))) {
                        isCompareEqual = false;
                    }
                }
            }
        }

        return isCompareEqual;
    }
}
