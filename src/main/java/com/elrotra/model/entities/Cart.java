/*
 * Keeps the shopping cart: an ordered list of product lines, a running total, and the order or
 * inquiry type the cart is locked to, where -1 means none yet. Each change that goes through
 * setTotalCart also writes the whole cart as JSON to shared preferences, and
 * getCartFromSharedPreference reads it back, so adding, replacing, removing, requantifying and
 * clearing lines persist at once. addToCart sets the lock on its first successful add and refuses
 * lines of another type until clear resets it. removeFromCart records the removed line and its
 * position so undoRemoveFromCart can put it back.
 */
package com.elrotra.model.entities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.elrotra.model.ModelApp;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Cart implements Serializable {
    @SerializedName("OrderDetails")
    @Expose
    private ArrayList<SelectedProductInfo> malSelectedProductInfo = new ArrayList<>();

    /**
     * Running sum of the lines' totalForProduct, kept in step by the mutators and returned as
     * stored, not recomputed on read.
     */
    private double totalCart;

    public int getOrderInquiryType() {
        return orderInquiryType;
    }

    /**
     * -1 means the cart isn't tied to a type yet; addToCart sets it and clear resets it.
     */
    @SerializedName("")
    @Expose
    private int orderInquiryType = -1;

    /**
     * -1 means no deletion is recorded; removeFromCart sets it together with lastDeletedProduct.
     */
    private int lastDeletedPosition = -1;

    private SelectedProductInfo lastDeletedProduct;

    private String cartDate;

    public Cart() {

    }

    public ArrayList<SelectedProductInfo> getMalSelectedProductInfo() {
        // A null list is replaced here so callers always get a list to work with.
        if (malSelectedProductInfo == null)
            malSelectedProductInfo = new ArrayList<>();
        return malSelectedProductInfo;
    }

    public double getTotalCart() {
        return totalCart;
    }

    /**
     * Each call saves the whole cart, so methods that call this more than once also save more than
     * once.
     */
    public void setTotalCart(double totalCart) {
        this.totalCart = totalCart;
        saveCartToSharedPreference();
    }

    private void setCartTotal() {
        totalCart = 0.0;

        if (malSelectedProductInfo != null) {
            for (int productPosition = 0; productPosition < malSelectedProductInfo.size(); productPosition++) {
                totalCart += malSelectedProductInfo.get(productPosition).getTotalForProduct();
            }
        }
    }

    // clears complete cart with all products and their attributes
    public void clear() {
        if (malSelectedProductInfo != null) {
            malSelectedProductInfo.clear();
            orderInquiryType = -1;
            lastDeletedProduct = null;
            lastDeletedPosition = -1;
            setTotalCart(0);
        }
    }

    // gets number of items added to the cart
    public int getCartItemCount() {
        int iCount = 0;
        if (malSelectedProductInfo == null)
            return iCount;

        for (SelectedProductInfo productinfo : malSelectedProductInfo) {
            ArrayList<SelectedProductInfo.SelectedProductGroupAttr> malSelectedProductGroupAttrs = productinfo.getMalSelectedProductGroupAttrs();
            for (SelectedProductInfo.SelectedProductGroupAttr selectedAttribute : malSelectedProductGroupAttrs) {
                // Attribute quantities count only for priced attributes. Example: a line of
                // quantity 2 with attributes of quantity 1 at price 0 and quantity 3 at price 1.5
                // counts 2 + 3 = 5.
                if (selectedAttribute.getPrice() != 0)
                    iCount += selectedAttribute.getQuantity();
            }
            iCount += productinfo.getQuantity();
        }
        return iCount;
    }

    /**
     * Recomputes from quantities and prices rather than reading totalCart. Example: quantity 2 at
     * 10 with an attribute of quantity 3 at 1.5 gives 20 + 4.5 = 24.5.
     */
    public double getWholeCartTotal() {
        double wholeCartTotal = 0.0;
        if (malSelectedProductInfo == null)
            return wholeCartTotal;

        for (SelectedProductInfo productinfo : malSelectedProductInfo) {
            ArrayList<SelectedProductInfo.SelectedProductGroupAttr> malSelectedProductGroupAttrs = productinfo.getMalSelectedProductGroupAttrs();
            for (SelectedProductInfo.SelectedProductGroupAttr selectedAttribute : malSelectedProductGroupAttrs) {
                wholeCartTotal += selectedAttribute.getQuantity() * selectedAttribute.getPrice();
            }
            wholeCartTotal += productinfo.getQuantity() * productinfo.getPrice();
        }
        return wholeCartTotal;
    }


    // add to cart
    public Pair<Boolean, Pair<Boolean, Integer>> addToCart(SelectedProductInfo productInfo, int orderInquiryType,
                                                           boolean isDuplicate, int duplicateIndex, boolean isIncrement) {

        // The result is (added, (false, index)); this default of (false, (false, -1)) is what a
        // rejected line returns.
        Pair<Boolean, Pair<Boolean, Integer>> result = new Pair<Boolean, Pair<Boolean, Integer>>(false, new Pair<Boolean, Integer>(false, -1));

        // A cart already locked to another type refuses the line without changing anything.
        if (this.orderInquiryType != -1 && this.orderInquiryType != orderInquiryType) {
            return result;
        }
        if (malSelectedProductInfo == null) {
            malSelectedProductInfo = new ArrayList<>();
            int addedAtIndex = -1;
            // Setting the same quantity makes the line recompute totalForProduct from its price
            // and current attributes before that total is added to the cart.
            productInfo.setQuantity(productInfo.getQuantity());

            malSelectedProductInfo.add(productInfo);

            setTotalCart(totalCart + productInfo.getTotalForProduct());
            addedAtIndex = malSelectedProductInfo.size() - 1;
            result = new Pair<Boolean, Pair<Boolean, Integer>>(true, new Pair<Boolean, Integer>(false, addedAtIndex));
        } else if (isDuplicate) {
            SelectedProductInfo inProductInfo = malSelectedProductInfo.get(duplicateIndex);
            setTotalCart(totalCart - inProductInfo.getTotalForProduct());

            productInfo.setQuantity(productInfo.getQuantity());

            malSelectedProductInfo.set(duplicateIndex, productInfo);
            setTotalCart(totalCart + productInfo.getTotalForProduct());
            result = new Pair<>(true, new Pair<Boolean, Integer>(false, duplicateIndex));
        } else {
            int addedAtIndex = -1;
            productInfo.setQuantity(productInfo.getQuantity());
            malSelectedProductInfo.add(productInfo);
            setTotalCart(totalCart + productInfo.getTotalForProduct());
            addedAtIndex = malSelectedProductInfo.size() - 1;
            result = new Pair<>(true, new Pair<Boolean, Integer>(false, addedAtIndex));
        }
        // Set only after a line was stored, so the first successful add locks the cart to this
        // type.
        this.orderInquiryType = orderInquiryType;
        return result;
    }

    // removes the line at position; a position outside the lines (as -1 for an absent item) is ignored
    public void removeFromCart(int position) {
        if (position >= 0 && position < getMalSelectedProductInfo().size()) {
            // Recorded before removal so undoRemoveFromCart can restore the same object at the
            // same place.
            lastDeletedProduct = malSelectedProductInfo.get(position);
            lastDeletedPosition = position;
            malSelectedProductInfo.remove(position);
            // The total is rebuilt from the remaining lines rather than by subtracting the removed
            // one.
            double totalCart = 0;

            if (malSelectedProductInfo != null) {
                for (int i = 0; i < malSelectedProductInfo.size(); i++) {
                    totalCart = totalCart + malSelectedProductInfo.get(i).getTotalForProduct();
                }
            }
            setTotalCart(totalCart);
            // Emptying the cart goes through clear, which also resets the inquiry-type lock and
            // the recorded deletion.
            if (malSelectedProductInfo.size() == 0) {
                clear();
            }
        }
    }

    /**
     * Reinserts at the old position with the quantity it had. It needs a recorded deletion.
     */
    public void undoRemoveFromCart() {
        malSelectedProductInfo.add(lastDeletedPosition, lastDeletedProduct);
        // Setting the line's own quantity again recomputes its total, rebuilds the cart total and
        // saves the cart.
        changeProductQty(lastDeletedProduct.getQuantity(), lastDeletedPosition);
        lastDeletedPosition = -1;
        lastDeletedProduct = null;
    }

    public Pair<Boolean, Integer> checkIfProductExistsInCart(int productId) {
        if (malSelectedProductInfo != null) {
            for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
                if (malSelectedProductInfo.get(cartPosition).getProductId() == productId)
                    return new Pair<Boolean, Integer>(true, cartPosition);
            }
        }
        return new Pair<Boolean, Integer>(false, -1);
    }

    /**
     * Only the first line is compared, using SelectedProductInfo.equals, which needs the same
     * product id and matching attribute choices; a match gives (true, 0).
     */
    public Pair<Boolean, Integer> checkIfProductExistsInCart(SelectedProductInfo selectedProductInfo) {
        if (malSelectedProductInfo != null) {
            if (malSelectedProductInfo.size() > 0) {
                if (malSelectedProductInfo.get(0).equals(selectedProductInfo))
                    return new Pair<Boolean, Integer>(true, 0);
            }
        }
        return new Pair<Boolean, Integer>(false, -1);
    }

    /**
     * The flags are inverted compared with the method above: a first line with the same product id
     * gives (false, 0), anything else, an empty cart included, gives (true, -1). Only the first
     * line is checked.
     */
    public Pair<Boolean, Integer> checkIfProductExistsInCartForDeleted(SelectedProductInfo selectedProductInfo) {
        if (malSelectedProductInfo != null) {
            if (malSelectedProductInfo.size() > 0) {
                if (malSelectedProductInfo.get(0).getProductId() == selectedProductInfo.getProductId()) {
                    return new Pair<Boolean, Integer>(false, 0);
                }
            }
        }
        return new Pair<Boolean, Integer>(true, -1);
    }

    /**
     * Throws for a position outside the list, and a null position fails when it is unboxed.
     */
    public SelectedProductInfo getSelectedProduct(Integer position) {
        return malSelectedProductInfo.get(position);
    }

    public int getLastDeletedPosition() {
        return lastDeletedPosition;
    }

    public SelectedProductInfo getLastDeletedProduct() {
        return lastDeletedProduct;
    }

    public void changeProductQty(int iQty, int iCartPosition) {
        // setQuantity refreshes the line's own total from price and attributes; the cart total is
        // then rebuilt from every line and saved.
        SelectedProductInfo productInfo = malSelectedProductInfo.get(iCartPosition);
        productInfo.setQuantity(iQty);
        malSelectedProductInfo.set(iCartPosition, productInfo);
        double totalCart = 0;

        if (malSelectedProductInfo != null) {
            for (int i = 0; i < malSelectedProductInfo.size(); i++) {
                totalCart = totalCart + malSelectedProductInfo.get(i).getTotalForProduct();
            }
        }
        setTotalCart(totalCart);
    }

    public boolean isProductExist(int productId) {
        boolean isProductExist = false;
        // Keeps scanning after a match; the result only says whether any line carries this product
        // id.
        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getProductId() == productId)
                isProductExist = true;
        }

        return isProductExist;
    }

    /**
     * This and the other SKU methods compare against getSKUId.
     */
    public boolean isSKUExist(int skuId) {
        boolean isProductExist = false;
        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getSKUId() == skuId)
                isProductExist = true;
        }

        return isProductExist;
    }

    public SelectedProductInfo getProductFromCart(int productId) {

        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getProductId() == productId)
                return malSelectedProductInfo.get(cartPosition);
        }

        return null;
    }

    public SelectedProductInfo getSKUFromCart(int skuId) {

        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getSKUId() == skuId)
                return malSelectedProductInfo.get(cartPosition);
        }

        return null;
    }

    public int getProductQtyIfExist(int productId) {
        int productQTY = 0;

        // If a product id appears on several lines, the last one's quantity wins; 0 means not
        // found.
        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getProductId() == productId)
                productQTY = malSelectedProductInfo.get(cartPosition).getQuantity();
        }
        return productQTY;
    }

    public int getSKUQtyIfExist(int skuId) {
        int productQTY = 0;

        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getSKUId() == skuId)
                productQTY = malSelectedProductInfo.get(cartPosition).getQuantity();
        }
        return productQTY;
    }

    public int getIndexOfProduct(int productId) {

        // First matching position, or -1 when absent, which removeFromCart ignores.
        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getProductId() == productId)
                return cartPosition;
        }
        return -1;
    }

    public int getIndexOfProductSKU(int skuId) {

        for (int cartPosition = 0; cartPosition < malSelectedProductInfo.size(); cartPosition++) {
            if (malSelectedProductInfo.get(cartPosition).getSKUId() == skuId)
                return cartPosition;
        }
        return -1;
    }

    public void saveCartToSharedPreference() {
        // Writes the cart's JSON under key "list" of the "user_info" preferences; apply updates
        // the stored value in memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = ModelApp.getSharedPreferenceEditor("user_info");
        editor.putString("list", ModelApp.getGsonWithoutExpose().toJson(this)).apply();
    }

    public static Cart getCartFromSharedPreference() {
        // Returns null when nothing was saved, so callers must handle a missing cart.
        String strCartListData = ModelApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getString("list", "");

        if (!TextUtils.isEmpty(strCartListData)) {
            return ModelApp.getGsonWithoutExpose().fromJson(strCartListData, Cart.class);
        }
        return null;
    }

    public String getCartDate() {
        return cartDate;
    }

    @SuppressLint("SimpleDateFormat")
    public void setCartDate() {

        // Records today's date as two-digit month, two-digit day and four-digit year in the
        // device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM/dd/yyyy");
        Date date = new Date(System.currentTimeMillis());
        this.cartDate = dateFormat.format(date);
    }


    /**
     * Holds a tag given by callers; nothing in this class reads it.
     */
    private int miAddMoreFlag;

    public void setAddMore(int iTag) {
        miAddMoreFlag = iTag;
    }

    public int getAddMore() {
        return miAddMoreFlag;
    }


}
