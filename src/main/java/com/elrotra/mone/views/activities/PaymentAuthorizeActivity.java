package com.elrotra.mone.views.activities;

/**
 * The screen of the card payment through Authorize.Net, which the payment screen opens for that
 * option; it shows nothing yet.
 */
public class PaymentAuthorizeActivity extends BaseScreen {
}
