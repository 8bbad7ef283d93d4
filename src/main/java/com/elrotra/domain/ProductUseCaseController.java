/*
 * Sends one product's calls (wishlist change, share link, details and rating) through fresh
 * ApiCallbacks on the default bus. Each posts the decoded response, an ApiError or an HttpError
 * tagged with its code. No state is kept between calls.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.AddRatingRequest;
import com.elrotra.model.entities.AddRatingResponse;
import com.elrotra.model.entities.AddRemoveWishlistRequest;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.GetProductInfoRequest;
import com.elrotra.model.entities.GetProductInfoResponse;
import com.elrotra.model.entities.GetShareLinkResponse;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One product's calls, posted on the app-wide bus.
 */
public class ProductUseCaseController {
    /** An unknown product shows the not-found view with the server's text. */
    static final int API_URL_CODE_PRODUCT = 160;
    /** A failed share shows a message. */
    static final int API_URL_CODE_SHARE = 141;
    static final int API_URL_CODE_RATING = 152;

    public void addRemoveWishlist(AddRemoveWishlistRequest request) {
        // Reuses the listing's wishlist code, 150, so a failure here gets the same handling as a
        // listing's wishlist failure.
        new ApiCallback<>(EventBus.getDefault(), AddRemoveWishlistResponse.class, ProductListingUsercaseController.API_URL_CODE_WISHLIST)
                .post("Catalog/AddRemoveWishlist", request);
    }

    public void shareProduct(int branchId, int productId, String appId, int shareType) {
        Map<String, Object> request = new HashMap<>();
        request.put("BranchId", branchId);
        request.put("ProductId", productId);
        request.put("AppId", appId);
        // Four keys go out, e.g. {"BranchId":2,"ProductId":9,"AppId":"a","ShareType":1}; the
        // HashMap's order does not matter to the JSON object.
        request.put("ShareType", shareType);
        new ApiCallback<>(EventBus.getDefault(), GetShareLinkResponse.class, API_URL_CODE_SHARE).post("Catalog/GetShareLink", request);
    }

    public void getProduct(GetProductInfoRequest request) {
        new ApiCallback<>(EventBus.getDefault(), GetProductInfoResponse.class, API_URL_CODE_PRODUCT).post("Catalog/GetProductInfo", request);
    }

    public void addRating(AddRatingRequest request) {
        new ApiCallback<>(EventBus.getDefault(), AddRatingResponse.class, API_URL_CODE_RATING).post("Catalog/AddRating", request);
    }
}
