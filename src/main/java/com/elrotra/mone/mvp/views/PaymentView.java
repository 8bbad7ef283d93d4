package com.elrotra.mone.mvp.views;

import com.elrotra.model.entities.CancelPromocodeResponse;

/**
 * The payment screen: a DeliverySlotsView that also picks the payment method.
 */
public interface PaymentView extends DeliverySlotsView {
    void setViewFor(int paymentStatus, int orderStatus, String orderRefNumber, String msg);

    void updateOrderSuccessfuly();

    void applyPromoCode(String promoCode);

    void cancelPromoCode(CancelPromocodeResponse response);
}
