package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.DeliveryAddressInfo;

/**
 * A screen that lists the customer's delivery addresses and adds or edits one.
 */
public interface DeliveryAddress_Edit_AddView {
    Activity getViewActivity();

    void selectCountryError(String message);

    void mobileNumberError(String message);

    void addressError(String message);

    void stateError(String message);

    void cityError(String message);

    void zipError(String message);

    void showProgressbar();

    void hideProgressbar();

    void showInternetConnectionError();

    void showError(String message);

    /** Shows the stored addresses again. */
    void getDeliveryAddress();

    /** The address was saved on the server and stored, decrypted here. */
    void addUpdateDeliveryAddress(DeliveryAddressInfo info);
}
