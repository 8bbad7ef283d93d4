/*
 * onCreate reads the order reference from the user preferences and the total from the intent, and
 * shows the amount due. Pay builds the gateway request from intent extras and the card form; the
 * presenter answers through onAuthorizeDotNetResponce. An approved answer is kept and the capture
 * is sent to the store's server; its answer opens the thanks screen, while a failed capture offers
 * the try-again dialog. The bus is registered in onStart and unregistered in onStop.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotra.model.entities.AuthorizeDotNetRequest;
import com.elrotra.model.entities.AuthorizeDotNetResponce;
import com.elrotra.model.entities.CapturePaymentRequest;
import com.elrotra.model.entities.CapturePaymentResponse;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.presenters.AuthorizePaymenttPresenter;
import com.elrotra.mone.mvp.views.AuthorizePaymentView;
import com.elrotra.mone.utils.CurrencyConverter;
import com.elrotra.mone.utils.Utility;

/**
 * Pays the pending order by card: the card form's transaction goes to the card gateway; a declined
 * card is said on the form, an approved payment is captured on the store's server and the thanks
 * screen opens. Back returns to the payment screen with the order kept.
 */
public class PaymentAuthorizeActivity extends BaseScreen implements AuthorizePaymentView {
    private AuthorizePaymenttPresenter mPresenter;
    private SharedPreferences mSharedPrefUserInfo;
    /**
     * Read from the "orderRef" preference; used as the gateway's invoice number, the capture's
     * order reference and the thanks screen's order.
     */
    private String msOrderReferenceNumber;
    /**
     * Formatted to two decimals in both the authorization and the capture, so the two requests
     * name the same amount.
     */
    private double mdTotalPrice;
    /**
     * The gateway's approval of the card payment, which the capture (and each retry) names.
     */
    private AuthorizeDotNetResponce mAuthorization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_authorize);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.btn_credit_card);
        mPresenter = new AuthorizePaymenttPresenter(this);
        mSharedPrefUserInfo = MoneApp.getSharedPreference("user_info", MODE_PRIVATE);
        msOrderReferenceNumber = mSharedPrefUserInfo.getString("orderRef", null);
        // Taken from the intent, not recomputed from the cart.
        mdTotalPrice = Utility.getOrderTotal(getIntent());
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.label_amount_due,
                CurrencyConverter.convert(mSharedPrefUserInfo.getString("currency", null)) + " "
                        + Utility.formatTwoDecimals(String.valueOf(mdTotalPrice))));
        findViewById(R.id.btnPay).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so registration follows the activity's started lifetime.
        mPresenter.registerBus();
    }

    @Override
    protected void onStop() {
        mPresenter.unRegisterBus();
        super.onStop();
    }

    /**
     * Pay: the card and the order's amount and billing address, with the store's gateway login.
     */
    @Override
    public void onClick(View v) {
        // Only btnPay has this listener, so no id check is needed.
        AuthorizeDotNetRequest request = new AuthorizeDotNetRequest();
        // The gateway's login and transaction key come from the intent's extras.
        request.setLogin(getIntent().getStringExtra("apiUserName"));
        request.setTransactionKey(getIntent().getStringExtra("apiPassword"));
        request.setAmount(Utility.formatTwoDecimals(String.valueOf(mdTotalPrice)));
        // Card number, expiry and code are sent as typed; the gateway's reply judges them.
        request.setCardNumber(((EditText) findViewById(R.id.edtCardNumber)).getText().toString());
        request.setExpirationDate(((EditText) findViewById(R.id.edtCardExpiry)).getText().toString());
        request.setCardCode(((EditText) findViewById(R.id.edtCardCode)).getText().toString());
        request.setInvoiceNumber(msOrderReferenceNumber);
        request.setAddress(getIntent().getStringExtra("address1"));
        request.setCity(getIntent().getStringExtra("city"));
        request.setState(getIntent().getStringExtra("state"));
        request.setZip(getIntent().getStringExtra("postalCode"));
        request.setCountry(getIntent().getStringExtra("country"));
        // The keyboard is hidden so the progress dialog and any snackbar are seen.
        Utility.hideKeyboard(this);
        mPresenter.callAuthorizeDotNetAPI(request);
    }

    @Override
    public void onAuthorizeDotNetResponce(AuthorizeDotNetResponce response) {
        if (response.isApproved()) {
            // Kept before the capture so a retry can reuse it without another authorization.
            mAuthorization = response;
            capturePayment();
        } else {
            // A declined card shows the gateway's reason; nothing is captured and the form stays
            // for another try.
            showError(response.getResponseReasonText());
        }
    }

    /**
     * Needs mAuthorization set by an approved answer; before one it is null and this throws.
     */
    private void capturePayment() {
        CapturePaymentRequest request = new CapturePaymentRequest();
        request.setAuthorizationId(mAuthorization.getAuthorizationCode());
        request.setTransactionId(mAuthorization.getTransactionId());
        request.setAmount(Utility.formatTwoDecimals(String.valueOf(mdTotalPrice)));
        // The store id defaults to 0 when absent, as does branchId below.
        request.setStoreId(mSharedPrefUserInfo.getInt("storeId", 0));
        // The customer id is kept M1-encrypted in the "login" preferences and decrypted here.
        request.setCustomerId(CryptLibUtil.M1Decrypt(MoneApp.getSharedPreference("login", MODE_PRIVATE).getString("customerId", null)));
        request.setBranchId(getIntent().getIntExtra("branchId", 0));
        request.setOrderReferenceNumber(msOrderReferenceNumber);
        request.setPaymentGatewayOptionId(getIntent().getStringExtra("paymentGatewayId"));
        request.setPaymentGateway(getIntent().getStringExtra("paymentGateWayName"));
        mPresenter.capturePayment(request);
    }

    @Override
    public void onCapturePaymentResponse(CapturePaymentResponse response) {
        // The response's content is not read; reaching this callback is taken as a captured
        // payment.
        redirectUserToThanksActivity(msOrderReferenceNumber, mSharedPrefUserInfo.getString("StoreDisclaimer", null),
                MoneApp.getMyCart().getOrderInquiryType());
    }

    /**
     * Try again only repeats the capture with the same authorization; Cancel leaves for the
     * marketplace.
     */
    @Override
    public void TryAgainDialog() {
        Utility.showDialogWithTwoHandleButtonClick(this, getString(R.string.title_error), getString(R.string.msg_err_capturing_order),
                getString(R.string.btn_try_again), getString(R.string.btn_cancel), 103, new MyOnClick() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        capturePayment();
                    }
                }, new MyOnClick() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        redirectUserToMarketPlace();
                    }
                });
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void showProgressbar() {
        // A progress dialog with an empty message, closed again by hideProgressbar.
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInternetConnectionError() {
        // A lost connection uses the same snackbar as other errors.
        showError(getString(R.string.msg_no_internet_message));
    }
}
