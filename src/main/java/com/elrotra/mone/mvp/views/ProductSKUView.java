/*
 * Callbacks of a product screen: two progress indicators, errors and a status setter, the
 * product's SKUs to show, and the wishlist toggle's answer. It also takes a product link to share
 * and the answer to an added rating; SocialSharePresenter takes one of these views in its
 * constructor.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.AddRatingResponse;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.GetProductInfoResponse;

/**
 * A screen showing one product.
 */
public interface ProductSKUView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showDefaultProgressbar();

    void hideDefaultProgressbar();

    void showError(String message);

    void setViewFor(int viewType, int statusCode, String message, String title);

    void loadProductSKUs(GetProductInfoResponse response);

    void onAddRemoveToWishlist(AddRemoveWishlistResponse response);

    void shareProduct(String url);

    void onRatingAdded(AddRatingResponse response);
}
