package com.elrotra.mone.views.adapters;

import android.app.Activity;

import com.elrotra.model.entities.Product;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;

import java.util.ArrayList;

/**
 * The wishlist's rows: one wished SKU each, shown as the product listing shows a product's
 * selected SKU; its wishlist toggle removes that SKU from the wishlist.
 */
public class WishlistAdapter extends ProductListingAdapter {

    public WishlistAdapter(ArrayList<Product> products, Activity activity, OnProductListItemClickListener listener) {
        super(products, activity, listener);
    }
}
