/*
 * Screen that places an order paid by bank transfer. onCreate registers the presenter on its bus,
 * fills in the amount due and wires the button. The presenter answers through the PaymentView
 * callbacks below: a tap leads either straight to orderPost or, when user_info still holds an
 * orderRef, to cancelOrderRequest, whose success callback clears that reference and then posts. A
 * placed order with a reference opens the thanks screen. Errors, stock failures and a missing
 * connection each show a snackbar.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.CancelPromocodeResponse;
import com.elrotra.model.entities.GetDeliverySlotsResponse;
import com.elrotra.model.entities.PlaceOrderResponse;
import com.elrotra.model.entities.StockInfo;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.PaymentPresenter;
import com.elrotra.mone.mvp.views.PaymentView;
import com.elrotra.mone.utils.CurrencyConverter;
import com.elrotra.mone.utils.Utility;

import java.util.ArrayList;

/**
 * Payment by bank transfer: shows the store's bank details and the amount, and Place order places
 * the order with this method (the payment screen posts nothing for it), then the thanks screen
 * opens. An order still pending from another method is cancelled first.
 */
public class BankTransferActivity extends BaseScreen implements PaymentView {
    /**
     * Passed as the payment option of every order posted from this screen.
     */
    private static final int PAYMENT_OPTION_BANK_TRANSFER = 4;
    private PaymentPresenter mPresenter;
    private SharedPreferences mSharedPrefUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_transfer);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.btn_bank_transfer);
        mSharedPrefUserInfo = MoneApp.getSharedPreference("user_info", MODE_PRIVATE);
        mPresenter = new PaymentPresenter(this);
        // Presenter results reach this screen only while registered; onDestroy undoes this.
        mPresenter.registerBus();
        mPresenter.isTaxInclusive = getIntent().getBooleanExtra("is_tax_inclusive", false);
        mPresenter.setTotalTax();
        // the payment screen's tax is the cart's tax less what the promo code takes off
        mPresenter.mPromoCodeTaxAmount = mPresenter.getTotalTax() - getIntent().getDoubleExtra("total_tax", 0);
        ((TextView) findViewById(R.id.tvBankDetails)).setText(getIntent().getStringExtra("BankDetails"));
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.label_amount_due,
                CurrencyConverter.convert(mSharedPrefUserInfo.getString("currency", null)) + " "
                        + Utility.formatTwoDecimals(String.valueOf(Utility.getOrderTotal(getIntent())))));
        // Only the Place order button is wired to this screen, so onClick makes no view id check.
        findViewById(R.id.btnPlaceOrder).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the screen goes away, so no late presenter result reaches a
        // destroyed screen.
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The reference of an order placed earlier but not finished, kept in the user_info
        // preferences.
        String orderRefNumber = mSharedPrefUserInfo.getString("orderRef", null);
        if (orderRefNumber == null) {
            // No pending order is kept, so this order is posted at once.
            postOrder();
        } else {
            // The post then happens in cancelOrderSuccessfuly. If the cancel fails, nothing is
            // posted and the stored reference stays.
            mPresenter.cancelOrderRequest(orderRefNumber);
        }
    }

    private void postOrder() {
        // Most values come from the intent extras the payment screen passed. The currency,
        // delivery charge and store id come from user_info, and deviceId is inherited from the
        // base screen. TOTAL_CART is parsed as a double, so a missing or non-numeric extra throws
        // here.
        mPresenter.orderPost(null, getIntent().getStringExtra("address1"), getIntent().getStringExtra("address2"),
                getIntent().getStringExtra("city"), getIntent().getStringExtra("state"), getIntent().getStringExtra("postalCode"),
                getIntent().getStringExtra("country"), getIntent().getStringExtra("storeName"), getIntent().getStringExtra("landmark"),
                getIntent().getStringExtra("contactNo"), getIntent().getIntExtra("branchId", 0), mSharedPrefUserInfo.getString("currency", null),
                mSharedPrefUserInfo.getFloat("deliveryCharge", 0), Double.parseDouble(getIntent().getStringExtra("TOTAL_CART")),
                getIntent().getDoubleExtra("PromoCodeValue", 0), PAYMENT_OPTION_BANK_TRANSFER, mSharedPrefUserInfo.getInt("storeId", 0),
                getIntent().getStringExtra("PromoCode"), getIntent().getStringExtra("delivery_date"),
                getIntent().getStringExtra("delivery_from_time"), getIntent().getStringExtra("delivery_to_time"),
                getIntent().getIntExtra("payment_charge", 0), getIntent().getStringExtra("billingaddress1"),
                getIntent().getStringExtra("billingaddress2"), getIntent().getStringExtra("billingcity"),
                getIntent().getStringExtra("billingpostalcode"), getIntent().getStringExtra("billingstate"),
                getIntent().getStringExtra("billingcountry"), getIntent().getStringExtra("billinglandmark"),
                getIntent().getStringExtra("billingcontactno"), deviceId, 0);
    }

    /** The pending order is cancelled: its reference is forgotten and this order is placed. */
    @Override
    public void cancelOrderSuccessfuly() {
        // Cleared before posting, so a later tap does not try to cancel the same order again.
        // apply updates the in-memory preferences at once, before the write reaches disk.
        Utility.resetOrderRefNumber();
        postOrder();
    }

    @Override
    public void orderPostSuccessfuly(PlaceOrderResponse response) {
        // A successful call with an empty or null reference is still treated as a server error.
        if (TextUtils.isEmpty(response.getOrderReferenceNumber())) {
            showError(getString(R.string.msg_server_error_message));
        } else {
            // The thanks screen gets the reference, the store's disclaimer and the cart's order
            // inquiry type.
            redirectUserToThanksActivity(response.getOrderReferenceNumber(), response.getStoreDisclaimer(),
                    MoneApp.getMyCart().getOrderInquiryType());
        }
    }

    @Override
    public void onInvalidStock(ArrayList<StockInfo> stockInfo) {
        // The items reported out of stock are not listed; one general message is shown.
        showError(getString(R.string.label_out_of_stock));
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void showProgressbar() {
        // Uses the dialog shared by all screens through Utility, with an empty message and no
        // cancel.
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        // Needs a view with id coordinatorLayout in this screen's layout as the snackbar anchor.
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInternetConnectionError() {
        // The missing-connection case reuses the same snackbar path with its own message.
        showError(getString(R.string.msg_no_internet_message));
    }

    /**
     * This screen shows no inline spinner, delivery slots, promo codes or status updates, so these
     * remaining PaymentView callbacks do nothing.
     */
    @Override
    public void showDefaultProgressbar() {
    }

    @Override
    public void hideDefaultProgressbar() {
    }

    @Override
    public void onDeliverySlotsRecieved(GetDeliverySlotsResponse response) {
    }

    @Override
    public void applyPromoCode(ApplyPromoCodeResponse response) {
    }

    @Override
    public void applyPromoCode(String promoCode) {
    }

    @Override
    public void cancelPromoCode(CancelPromocodeResponse response) {
    }

    @Override
    public void setViewFor(int paymentStatus, int orderStatus, String orderRefNumber, String msg) {
    }

    @Override
    public void updateOrderSuccessfuly() {
    }
}
