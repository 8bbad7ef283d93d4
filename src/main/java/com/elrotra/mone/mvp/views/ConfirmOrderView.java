/*
 * Callbacks of the checkout screen: two kinds of progress indicator, errors, a per-control setter,
 * the country picker, the mobile-number error and Play services failures. It also takes the
 * answers to the delivery-address check, the profile update or skip, the order type's charges and
 * payment details, and the OTP send.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.CheckValidityForDeliveryResponse;
import com.elrotra.model.entities.GetOrderTypeDeliveryChargeAndPaymentDetailsResponse;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;
import com.elrotra.model.entities.UpdateProfileOTPResponse;

/**
 * The checkout screen: delivery or pickup, the address check and the profile completion.
 */
public interface ConfirmOrderView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showDefaultProgressbar();

    void hideDefaultProgressbar();

    void showError(String message);

    /**
     * Sets one control, picked by its id, to the given visibility, text and hint.
     */
    void setViewFor(int aControlId, int aVisibility, String aText, String aHint);

    void openCountryDialog();

    void mobileNumberError(String message);

    void showInternetConnectionError();

    void playServiceNotAvailable(int resultCode);

    void unableToConnectPlayService();

    void onCheckValidityForDelivery(CheckValidityForDeliveryResponse response);

    void onSkipProfile();

    void onUpdateProfile(UpdateCustomerInfoResponse response);

    void displayDetails(GetOrderTypeDeliveryChargeAndPaymentDetailsResponse details);

    void getDetails();

    void onOTPSuccessfullySent(UpdateProfileOTPResponse response);
}
