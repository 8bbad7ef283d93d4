package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.GetProductListingResponse;
import com.elrotra.model.entities.ProductSearchRequest;

import de.greenrobot.event.EventBus;

/**
 * The listing's calls (products, wishlist) for the search and the wishlist screens, plus the
 * plain product search; every answer is posted on the presenter's bus.
 */
public class CatalogProductUseCaseController extends ProductListingUsercaseController {
    static final int API_URL_CODE_SEARCH = 165;

    public CatalogProductUseCaseController(EventBus bus) {
        super(bus);
    }

    public void getProductSearch(ProductSearchRequest request) {
        new ApiCallback<>(mBus, GetProductListingResponse.class, API_URL_CODE_SEARCH).post("Catalog/ProductSearch", request);
    }
}
