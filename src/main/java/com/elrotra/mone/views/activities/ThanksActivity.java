/*
 * Shows the confirmation for an order or inquiry just placed, reading every text from the starting
 * Intent's extras. It also empties the app's cart and resets the stored order reference while the
 * screen is being created, so the next purchase starts from nothing. The Continue shopping button
 * and Back both leave through redirectUserToMarketPlace and never return to the earlier checkout
 * screens.
 */
package com.elrotra.mone.views.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.Utility;

/**
 * The placed order's thanks: its reference and the store's disclaimer. The order is done, so the
 * cart is emptied and its reference forgotten; Continue shopping (or Back) goes home.
 */
public class ThanksActivity extends BaseScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_thanks);
        // An orderInquiryType of 2 picks the inquiry message; a missing extra defaults to 1, so
        // every other value reads as an order.
        boolean inquiry = getIntent().getIntExtra("orderInquiryType", 1) == 2;
        ((TextView) findViewById(R.id.tvThanks)).setText(inquiry ? R.string.msg_thanks_inquiry : R.string.msg_thanks_order);
        ((TextView) findViewById(R.id.tvOrderReference)).setText(getString(R.string.label_order_reference,
                getIntent().getStringExtra("orderReferenceNumber")));
        ((TextView) findViewById(R.id.tvDisclaimer)).setText(getIntent().getStringExtra("storeDisclaimer"));
        findViewById(R.id.btnContinueShopping).setOnClickListener(this);
        // This runs in onCreate, so the cart is already empty when the screen appears, however the
        // user then leaves.
        MoneApp.clearMyCart();
        Utility.resetOrderRefNumber();
    }

    @Override
    public void onClick(View v) {
        redirectUserToMarketPlace();
    }

    @Override
    public void onBackPressed() {
        redirectUserToMarketPlace();
    }
}
