/*
 * Sends a merchant's order calls through one private helper that builds an ApiCallback on the
 * given bus with the call's code. Success posts the decoded model, and a status other than 1 posts
 * an ApiError as usual. The helper replaces the HttpError with the HTTP code as a String, so a
 * failure with no response posts "0" and a server error posts "500".
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.CancelReason;
import com.elrotra.model.entities.ChangeOrderStatusRequest;
import com.elrotra.model.entities.GetMerchantOrderDetailRequest;
import com.elrotra.model.entities.GetMerchantOrderDetailResponse;
import com.elrotra.model.entities.GetMerchantOrdersResponse;
import com.elrotra.model.entities.MerchantCancelOrderResponse;

import java.util.Collections;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * A merchant's order calls. Every answer is posted on the given bus; an HTTP failure is posted as
 * a plain String (the HTTP code), as the order presenter expects.
 */
public class MerchantOrderDetailUseCaseController {
    private static final int API_URL_CODE_ORDERS = 501;
    private static final int API_URL_CODE_ORDER_DETAIL = 502;
    private static final int API_URL_CODE_CANCEL_REASONS = 503;
    private static final int API_URL_CODE_ORDER_STATUS = 504;

    private final EventBus mBus;

    public MerchantOrderDetailUseCaseController(EventBus bus) {
        mBus = bus;
    }

    /**
     * The open orders of the merchant's store, for the dashboard.
     */
    public void getMerchantOrders(int merchantId) {
        // Only the merchant id is sent, as {"MerchantId":id}.
        post("Merchant/GetOrders", Collections.singletonMap("MerchantId", merchantId), GetMerchantOrdersResponse.class, API_URL_CODE_ORDERS);
    }

    public void getMerchantOrderDetail(GetMerchantOrderDetailRequest request) {
        post("Merchant/GetOrderDetail", request, GetMerchantOrderDetailResponse.class, API_URL_CODE_ORDER_DETAIL);
    }

    public void getMerchantCancelReasons() {
        // An empty map is sent as the JSON body {}.
        post("Merchant/GetCancelReasons", new HashMap<String, Object>(), CancelReason.class, API_URL_CODE_CANCEL_REASONS);
    }

    public void callChangeOrderStatus(ChangeOrderStatusRequest request) {
        post("Merchant/ChangeOrderStatus", request, MerchantCancelOrderResponse.class, API_URL_CODE_ORDER_STATUS);
    }

    /**
     * Every public call here goes through this helper, so changing the failure event changes it
     * for all four; the type parameter keeps each call's own response class.
     */
    private <T> void post(String operation, Object request, Class<T> type, int apiUrlCode) {
        new ApiCallback<T>(mBus, type, apiUrlCode) {
            @Override
            protected void onHttpError(int httpCode) {
                mBus.post(String.valueOf(httpCode));
            }
        }.post(operation, request);
    }
}
