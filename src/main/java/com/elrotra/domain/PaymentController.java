/*
 * Sends the payment screen's calls through fresh ApiCallbacks on the bus given at construction:
 * applying a promo, fetching delivery slots, placing an order and cancelling one. Each answer is
 * the decoded response, an ApiError or an HttpError tagged with the call's code from 306 to 309. A
 * subscriber can thus tell a failed placement, 307, from a failed cancel, 308.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.ApplyPromoCodeRequest;
import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.CancelOrderResponse;
import com.elrotra.model.entities.GetDeliverySlotsRequest;
import com.elrotra.model.entities.GetDeliverySlotsResponse;
import com.elrotra.model.entities.PlaceOrderInfoRequest;
import com.elrotra.model.entities.PlaceOrderResponse;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The payment screen's calls: promo, delivery slots, placing and cancelling the order; answers on
 * the bus it is given.
 */
public class PaymentController {
    private static final int API_URL_CODE_APPLY_PROMO = 306;
    private static final int API_URL_CODE_PLACE_ORDER = 307;
    private static final int API_URL_CODE_CANCEL_ORDER = 308;
    /**
     * Slots use 309 though their operation sits in the Store area rather than Order.
     */
    private static final int API_URL_CODE_SLOTS = 309;
    private final EventBus mBus;

    public PaymentController(EventBus bus) {
        mBus = bus;
    }

    /**
     * PromoCodesUseCaseController calls this too, on its own bus.
     */
    public void applyPromoCode(ApplyPromoCodeRequest request) {
        new ApiCallback<>(mBus, ApplyPromoCodeResponse.class, API_URL_CODE_APPLY_PROMO).post("Order/ApplyPromoCode", request);
    }

    public void getDeliverySlots(GetDeliverySlotsRequest request) {
        new ApiCallback<>(mBus, GetDeliverySlotsResponse.class, API_URL_CODE_SLOTS).post("Store/GetDeliverySlots", request);
    }

    public void orderPost(PlaceOrderInfoRequest request) {
        new ApiCallback<>(mBus, PlaceOrderResponse.class, API_URL_CODE_PLACE_ORDER).post("Order/PlaceOrder", request);
    }

    public void cancelOrder(String orderReferenceNumber, int customerId) {
        // The cancel body pairs the reference text with the customer, e.g.
        // {"OrderReferenceNumber":"R1","CustomerId":12}.
        Map<String, Object> request = new HashMap<>();
        request.put("OrderReferenceNumber", orderReferenceNumber);
        request.put("CustomerId", customerId);
        new ApiCallback<>(mBus, CancelOrderResponse.class, API_URL_CODE_CANCEL_ORDER).post("Order/CancelOrder", request);
    }
}
