package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;

/**
 * The product search screen. It is also the listener of the rows and of the SKU picker the
 * presenter opens.
 */
public interface SearchProductView extends OnProductListItemClickListener {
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

    void loadSearchResult(GetProductListingResponse response);

    void onAddRemoveToWishlist(AddRemoveWishlistResponse response);

    void playServiceNotAvailable(int errorCode);

    void unableToConnectPlayService();

    void setView(int viewType);
}
