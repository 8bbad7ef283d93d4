package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.GetCustomerInfoResponse;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;

public interface UserProfileView {
    Activity getViewActivity();

    /**
     * which 1: no connection, so the profile could not be loaded.
     */
    void setViewFor(int which, int value, String msg, String msg2);

    void showProgressbar();

    void hideProgressbar();

    void selectCountry(String msg);

    void nameError(String msg);

    void mobileNumberError(String msg);

    void showInternetConnectionError();

    void onCustomerDetail(GetCustomerInfoResponse response);

    void onUpdateProfileSuccess(UpdateCustomerInfoResponse response);

    void showError(String msg);

    /**
     * The stored countries have been replaced with the server's list.
     */
    void updateCountryList();
}
