/*
 * Callbacks of a merchant's order detail screen: progress, errors and a status setter, and the
 * order's details. It also takes the answers to accepting and delivering the order with their
 * status, the cancel with its reason, and the popup that lists the cancel reasons.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.GetMerchantOrderDetailResponse;
import com.elrotra.model.entities.MerchantCancelOrderResponse;

import java.util.ArrayList;

public interface MerchantOrderDetailView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showError(String msg);

    void setViewFor(int viewType, int statusCode, String message, String title);

    void setMerchantOrderDetails(GetMerchantOrderDetailResponse response);

    void onAcceptOrder(int status, MerchantCancelOrderResponse response);

    void onDeliveredOrder(int status, MerchantCancelOrderResponse response);

    void onOrderCancel(String reason, int status);

    void showCancelReasonPopup(ArrayList<String> reasons);

    /**
     * The cancel dialog's reason list asks for the free-text box when "other" is picked.
     */
    void setCancelEdittextVisibility(boolean visibility);
}
