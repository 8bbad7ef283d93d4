package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.ApplyPromoCodeRequest;
import com.elrotra.model.entities.GetPromoCodeListRequest;
import com.elrotra.model.entities.GetPromoCodeListResponse;

import de.greenrobot.event.EventBus;

/**
 * The promo codes of a branch, and applying one (as the payment screen does); answers on the bus
 * it is given.
 */
public class PromoCodesUseCaseController {
    private static final int API_URL_CODE_PROMO_CODES = 305;
    private final EventBus mBus;

    public PromoCodesUseCaseController(EventBus bus) {
        mBus = bus;
    }

    public void getPromoCodeList(GetPromoCodeListRequest request) {
        new ApiCallback<>(mBus, GetPromoCodeListResponse.class, API_URL_CODE_PROMO_CODES).post("Order/GetPromoCodeList", request);
    }

    public void applyPromoCode(ApplyPromoCodeRequest request) {
        new PaymentController(mBus).applyPromoCode(request);
    }
}
