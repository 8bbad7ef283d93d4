package com.elrotra.mone.views.activities;

/**
 * The screen of the payment through PayUMoney, which the payment screen opens for that option; it
 * shows nothing yet.
 */
public class PaymentPayUMoneyActivity extends BaseScreen {
}
