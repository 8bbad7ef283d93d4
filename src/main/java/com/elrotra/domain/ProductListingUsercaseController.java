/*
 * Requests the product listing's menu, products and wishlist changes, each through a fresh
 * ApiCallback on the bus given at construction and tagged so a subscriber can route errors by
 * code. CatalogProductUseCaseController extends this class and adds the search on the same bus.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.AddRemoveWishlistRequest;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.GetMenuRequest;
import com.elrotra.model.entities.GetMenuResponse;
import com.elrotra.model.entities.GetProductListingRequest;
import com.elrotra.model.entities.GetProductListingResponse;

import de.greenrobot.event.EventBus;

/**
 * The product listing's calls; every answer is posted on the listing presenter's bus.
 */
public class ProductListingUsercaseController {
    /**
     * 151 is also the home screen's menu code, so an error tagged 151 may come from either
     * controller.
     */
    static final int API_URL_CODE_MENU = 151;
    static final int API_URL_CODE_PRODUCTS = 139;
    /** Wishlist failures go to a message, not to the screen's error view. */
    static final int API_URL_CODE_WISHLIST = 150;

    /**
     * Protected so the subclass posts on this bus too.
     */
    protected final EventBus mBus;

    public ProductListingUsercaseController(EventBus bus) {
        mBus = bus;
    }

    public void getMenu(GetMenuRequest request) {
        new ApiCallback<>(mBus, GetMenuResponse.class, API_URL_CODE_MENU).post("Catalog/GetMenu", request);
    }

    public void getProducts(GetProductListingRequest request) {
        new ApiCallback<>(mBus, GetProductListingResponse.class, API_URL_CODE_PRODUCTS).post("Catalog/GetProductListing", request);
    }

    public void addRemoveWishlist(AddRemoveWishlistRequest request) {
        new ApiCallback<>(mBus, AddRemoveWishlistResponse.class, API_URL_CODE_WISHLIST).post("Catalog/AddRemoveWishlist", request);
    }
}
