package com.elrotra.mone.mvp.presenters;

import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.AddRemoveWishlistRequest;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.ProductFilters;
import com.elrotra.mone.mvp.views.ProductListingView;

import java.util.ArrayList;

/**
 * Presenter of the wishlist and of the shopping list (the products of the customer's earlier
 * orders): the product listing's pages, sorting and wishlist toggle, on the customer's own lists,
 * and the wishlist's Clear All.
 */
public class WishlistPresenter extends ProductListingPresenter {
    /** GetProductsBy of the customer's wished SKUs and of the products they ordered before. */
    static final int BY_WISHLIST = 2, BY_ORDERS = 4;
    /** Set while a Clear All is under way: its answer reloads the list instead of removing a row. */
    private boolean mbRemovingAll;

    public WishlistPresenter(ProductListingView productListingView) {
        super(productListingView);
    }

    /**
     * A page of the wishlist (isWishlist) or of the shopping list.
     */
    @Override
    public void getAllProducts(int categoryId, boolean isWishlist) {
        miProductsBy = isWishlist ? BY_WISHLIST : BY_ORDERS;
        super.getAllProducts(categoryId, false);
    }

    /**
     * The customer's lists are never narrowed by the filters chosen on a category's listing.
     */
    @Override
    public ArrayList<ProductFilters> getFilters() {
        return new ArrayList<>();
    }

    /**
     * Empties the customer's wishlist; page 1 is then loaded again, so the screen shows the empty
     * list.
     */
    public void addRemoveAll() {
        if (NetworkUtils.getConnectivityStatus(getmProductListingView().getViewActivity())) {
            getmProductListingView().showDefaultProgressbar();
            AddRemoveWishlistRequest addRemoveWishlistRequest = new AddRemoveWishlistRequest();
            addRemoveWishlistRequest.setCustomerId(customerId);
            addRemoveWishlistRequest.setIsRemoveAll(true);
            mbRemovingAll = true;
            mProductListingUseCaseController.addRemoveWishlist(addRemoveWishlistRequest);
        } else {
            getmProductListingView().showInternetConnectionError();
        }
    }

    @Override
    public void onEvent(AddRemoveWishlistResponse addRemoveWishlistResponse) {
        if (!mbRemovingAll) {
            super.onEvent(addRemoveWishlistResponse);
            return;
        }
        mbRemovingAll = false;
        getmProductListingView().hideDefaultProgressbar();
        mPageIndex = 1;
        getAllProducts(0, true);
    }
}
