package com.elrotra.mone.views.activities;

/**
 * The screen of the payment by bank transfer, which the payment screen opens for that option; it
 * shows nothing yet.
 */
public class BankTransferActivity extends BaseScreen {
}
