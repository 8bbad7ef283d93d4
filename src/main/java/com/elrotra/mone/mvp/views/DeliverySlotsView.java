/*
 * Callbacks of a screen that places an order, shared with the payment screen's view, which extends
 * it. The payment presenter checks connectivity with the activity from getViewActivity and shows
 * the progress bar before it asks for a cancel. When offline it shows the connection error
 * instead.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.GetDeliverySlotsResponse;
import com.elrotra.model.entities.PlaceOrderResponse;
import com.elrotra.model.entities.StockInfo;

import java.util.ArrayList;

/**
 * A screen that places the order: delivery slots, promo code, the order and its cancel.
 */
public interface DeliverySlotsView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showDefaultProgressbar();

    void hideDefaultProgressbar();

    void showError(String message);

    void showInternetConnectionError();

    void onDeliverySlotsRecieved(GetDeliverySlotsResponse response);

    void applyPromoCode(ApplyPromoCodeResponse response);

    void onInvalidStock(ArrayList<StockInfo> stockInfo);

    void orderPostSuccessfuly(PlaceOrderResponse response);

    void cancelOrderSuccessfuly();
}
