package com.elrotra.mone.views.listners;

/**
 * What a product row asks of its screen. Before onAddtoCart and onQuantityChanged the row has
 * set the quantity of the product's selected SKU.
 */
public interface OnProductListItemClickListener {
    void onItemClick(int position);

    void onBuyNow(int position);

    void onAddtoCart(int position, float x, float y);

    void onQuantityChanged(int position, int quantity);

    void onChangeSKU(int position);

    /**
     * The cart holds the other purchase action (order or inquiry) than this product's.
     */
    void checkOrderType(int purchaseAction);

    void addToWishList(int skuId, int position);

    void removeFromWishList(int skuId, int position);

    void afterSkuChanged(int selectedSkuIndex, int position);
}
