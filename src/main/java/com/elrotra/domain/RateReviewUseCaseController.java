/*
 * Asks Catalog/GetRateReview for ratings and reviews, posting the RateReviewResponse, an ApiError
 * or an HttpError tagged 153 on the bus given at construction.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.RateReviewRequest;
import com.elrotra.model.entities.RateReviewResponse;

import de.greenrobot.event.EventBus;

public class RateReviewUseCaseController {
    static final int API_URL_CODE_RATE_REVIEW = 153;

    private final EventBus mBus;

    public RateReviewUseCaseController(EventBus bus) {
        mBus = bus;
    }

    public void getRateAndReviewListing(RateReviewRequest request) {
        new ApiCallback<>(mBus, RateReviewResponse.class, API_URL_CODE_RATE_REVIEW).post("Catalog/GetRateReview", request);
    }
}
