/*
 * Serves the checkout screen's server calls, all answered on the default bus. Each store call
 * builds a fresh ApiCallback tagged with its code. The OTP and the profile save go to a
 * UserProfileController whose no-argument constructor also binds the default bus, so one
 * subscriber registered there sees every answer. Several calls send small maps instead of request
 * types, and Gson writes each one as a JSON object keyed by the map's keys.
 */
package com.elrotra.domain;

import android.net.Uri;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.CheckValidityForDeliveryRequest;
import com.elrotra.model.entities.CheckValidityForDeliveryResponse;
import com.elrotra.model.entities.GetDeliveryChargesRequest;
import com.elrotra.model.entities.GetOrderTypeDeliveryChargeAndPaymentDetailsResponse;
import com.elrotra.model.entities.GetStoreBranchesResponse;
import com.elrotra.model.entities.UpdateCustomerInfoRequest;
import com.elrotra.model.entities.UpdateProfileOTPRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The checkout's calls: what the store offers, whether it delivers to an address, its branches,
 * and the profile completion (which the profile's controller serves); answers on the app's bus.
 */
public class ConfirmOrderUseCaseController {
    private static final int API_URL_CODE_DETAILS = 105;
    private static final int API_URL_CODE_VALIDITY = 301;
    private static final int API_URL_CODE_BRANCHES = 302;
    private final EventBus mBus = EventBus.getDefault();
    /**
     * Built once per controller; its calls reach the same bus as this class's own, since
     * EventBus.getDefault() returns one shared instance.
     */
    private final UserProfileController mProfileController = new UserProfileController();

    public void getOrderTypeDeliveryChargeAndPaymentDetails(int storeId, double orderTotal) {
        Map<String, Object> request = new HashMap<>();
        request.put("StoreId", storeId);
        // Gson writes the double with a decimal point, so storeId 3 and orderTotal 250 go out as
        // {"StoreId":3,"OrderTotal":250.0}.
        request.put("OrderTotal", orderTotal);
        new ApiCallback<>(mBus, GetOrderTypeDeliveryChargeAndPaymentDetailsResponse.class, API_URL_CODE_DETAILS)
                .post("Store/GetOrderTypeDeliveryChargeAndPaymentDetails", request);
    }

    /**
     * A zip code's delivery charge is what the validity check answers for it.
     */
    public void getDeliveryCharges(GetDeliveryChargesRequest request) {
        new ApiCallback<>(mBus, CheckValidityForDeliveryResponse.class, API_URL_CODE_DETAILS)
                .post("Store/CheckValidityForDelivery", request);
    }

    public void checkValidityForDelivery(CheckValidityForDeliveryRequest request) {
        new ApiCallback<>(mBus, CheckValidityForDeliveryResponse.class, API_URL_CODE_VALIDITY)
                .post("Store/CheckValidityForDelivery", request);
    }

    public void getStoreBranches(int storeId) {
        new ApiCallback<>(mBus, GetStoreBranchesResponse.class, API_URL_CODE_BRANCHES)
                .post("Store/GetStoreBranches", Collections.singletonMap("StoreId", storeId));
    }

    public void getUpdateProfileOTP(UpdateProfileOTPRequest request) {
        mProfileController.getUpdateProfileOTP(request);
    }

    /**
     * The Uris pass through unchanged; their positions pick each one's document name in
     * UserProfileController.
     */
    public void setProfile(UpdateCustomerInfoRequest request, Uri... documents) {
        mProfileController.setProfile(request, documents);
    }
}
