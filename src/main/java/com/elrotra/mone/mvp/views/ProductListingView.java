package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.model.entities.ProductCatForCategory;

import java.util.List;

/**
 * A screen listing products page by page, sorted, with a wishlist toggle per SKU.
 */
public interface ProductListingView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showDefaultProgressbar();

    void hideDefaultProgressbar();

    void showError(String message);

    void showErrorDialog(int errorCode, String message);

    void showInternetConnectionError();

    /**
     * viewType: 1 no internet, 2 HTTP error, 3 server error, 18 nothing found.
     */
    void setViewFor(int viewType, int statusCode, String message, String title);

    void getAllCatagories(List<ProductCatForCategory> categories);

    void onCategorySelected(int index);

    void loadCatalog(GetProductListingResponse response);

    /**
     * sortType is 1-based: the sorting option's position + 1.
     */
    void sortProductOrder(int sortType);

    void changeListItemView();

    void onAddRemoveToWishlist(AddRemoveWishlistResponse response);
}
