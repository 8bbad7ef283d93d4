/*
 * Takes the user through a PayPal payment for the current cart and then asks the backend to
 * capture it. onCreate reads order data from the starting intent and from two SharedPreferences
 * stores, and computes the order total. It then starts PayPalService with a configuration and, on
 * a fresh start, opens the PayPal payment screen. onActivityResult turns the returned confirmation
 * into a PayPalProofOfPaymentResponse with Gson; when the state is approved, it builds a
 * CapturePaymentRequest and hands it to CapturePaymentPresenter. The CapturePaymentView callbacks
 * here then go to the thanks screen, show errors or open a counted retry dialog. The presenter's
 * bus is registered from onStart to onStop, and the service is stopped in onDestroy.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.entities.CapturePaymentRequest;
import com.elrotra.model.entities.CapturePaymentResponse;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.PayPalProofOfPaymentResponse;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.presenters.CapturePaymentPresenter;
import com.elrotra.mone.mvp.views.CapturePaymentView;
import com.elrotra.mone.utils.Utility;
import com.google.gson.Gson;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;

/*payment for payPal*/
public class PaymentPayPalActivity extends BaseScreen implements View.OnClickListener, MyOnClick.MyOnClickListener,
        CapturePaymentView {

    private static final String TAG = PaymentPayPalActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the result of the PayPal payment
     * screen; results with any other code are ignored there.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Promo discount subtracted from the total; it is 0 when the PromoCodeValue extra is missing.
     */
    private double mdPromoCodeDiscount;
    private SharedPreferences mSharedPrefLogin;
    private SharedPreferences mSharedPrefUserInfo;
    private String msOrderReferenceNumber, msStoreName, msStoreDisclaimer, msApiClientId;
    /**
     * mdTotalPrice is computed once in onCreate and reused unchanged for the PayPal amount and for
     * every capture attempt; surcharge and tax are two of its parts.
     */
    private double mdTotalPrice, mdDeliverySurcharge, mTotalTax;
    /**
     * Both ids are null until a payment is approved, and then both get the same confirmation id.
     */
    private String msCustomerId, msAuthorizationId, msTransactionId;
    private String msCurrency, msPaymentGateway;
    /**
     * paymentCharges comes from the payment_charge int extra and is added whole to the total.
     */
    private int miStoreId, miBranchId, paymentCharges;
    private MyOnClick myOnClickListener = new MyOnClick();
    private Cart myCart;
    private String msPaymentGatewayOptionId;
    //payPal
    private CapturePaymentPresenter mPresenter;
    /**
     * Counts Try again presses in the capture failure dialog; showTryAgainDialog uses it to stop
     * after three retries, and it is reset to 0 when the maximum-tries dialog is closed.
     */
    private int miCapturePaymentAPIMaxTryCount = 0;
    private ViewHolder viewHolder;
    /**
     * Stays null until onCreate copies the apiSignature extra into it; startPayPalService then
     * replaces it when the environment is sandbox.
     */
    private String CONFIG_CLIENT_ID = null;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setViewFor(int forWhichView, int value, String message, String message2) {

    }


    @Override
    public void showInternetConnectionError() {

        // Uses viewHolder, so this only works after onCreate has bound the views.
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, getString(R.string.msg_no_internet_message), Snackbar.LENGTH_LONG);
    }

    @Override
    public void onCapturePaymentResponse(CapturePaymentResponse capturePaymentResponse) {
        // The response content is not inspected: any capture response sends the user to the thanks
        // screen with the order reference, the disclaimer and the cart's inquiry type.
        redirectUserToThanksActivity(msOrderReferenceNumber, msStoreDisclaimer, MoneApp.getMyCart().getOrderInquiryType());
    }

    @Override
    public void TryAgainDialog() {
        // Entry point for a failed capture; the dialog it opens offers a retry and counts the
        // attempts.
        showTryAgainDialog(getString(R.string.msg_err_capturing_order));
    }

    @Override
    public void showProgressbar() {
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void showError(String message) {
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, message, Snackbar.LENGTH_LONG);
    }

    /**
     * Views bound with Butter Knife from the activity's layout; it must be built after
     * setContentView, because binding looks the ids up in the views that layout created.
     */
    static class ViewHolder {

        @BindView(R.id.coordinatorLayout)
        CoordinatorLayout mCoordinatorLayout;
        @BindView(R.id.ivBrand)
        ImageView mIvBranding;
        @BindView(R.id.toolbar)
        Toolbar toolbar;

        ViewHolder(Activity activity) {
            ButterKnife.bind(this, activity);

            // The brand image keeps the visibility set in the layout unless the app flag asks for
            // it to be shown; nothing here hides it.
            if (MoneApp.isMisBrandVisible()) {
                mIvBranding.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);

        // Created before onStart, which registers the presenter's bus.
        mPresenter = new CapturePaymentPresenter(this);
        viewHolder = new ViewHolder(this);
        setSupportActionBar(viewHolder.toolbar);

        getSupportActionBar().setTitle(getString(R.string.paypal_screen_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);

        msStoreName = getIntent().getStringExtra("storeName");
        mdPromoCodeDiscount = getIntent().getDoubleExtra("PromoCodeValue", 0);
        paymentCharges = getIntent().getIntExtra("payment_charge", 0);
        myCart = MoneApp.getMyCart();

        // Bundle.getDouble gives 0.0 when total_tax is absent, so the total then has no tax.
        mTotalTax = getIntent().getExtras().getDouble("total_tax");

        /*
        * User Information SharedPreferences
        *
        * */
        mSharedPrefUserInfo = MoneApp.getSharedPreference("user_info", MODE_PRIVATE);
        miStoreId = mSharedPrefUserInfo.getInt("storeId", 0);
        miBranchId = mSharedPrefUserInfo.getInt("branch_Id", 0);
        msCurrency = mSharedPrefUserInfo.getString("currency", null);
        // The float preference is widened to double; for example 5.0f becomes 5.0.
        mdDeliverySurcharge = mSharedPrefUserInfo.getFloat("deliveryCharge", 0.00f);
        // The order reference goes into the capture request and is also passed to the thanks
        // screen.
        msOrderReferenceNumber = mSharedPrefUserInfo.getString("orderRef", null);
        msStoreDisclaimer = mSharedPrefUserInfo.getString("StoreDisclaimer", null);

        /*
        * Login
        * */
        mSharedPrefLogin = MoneApp.getSharedPreference("login", MODE_PRIVATE);
        // Read as stored; it is passed through CryptLibUtil.M1Decrypt only when the capture
        // request is built.
        msCustomerId = mSharedPrefLogin.getString("customerId", null);


        // Total = cart total passed through formatTwoDecimals, plus delivery surcharge, minus
        // promo discount, plus payment charge and tax. For example, 100 + 5 - 10 + 2 + 8 = 105.0.
        // The same value is later sent as the capture amount.
        mdTotalPrice = Double.parseDouble(Utility.formatTwoDecimals(String.valueOf(myCart.getWholeCartTotal())))
                + mdDeliverySurcharge - (mdPromoCodeDiscount) + paymentCharges + mTotalTax;

        AppLog.i(TAG, "orderReferenceNumber==" + msOrderReferenceNumber);
        msPaymentGateway = getIntent().getStringExtra("paymentGateWayName");
        msPaymentGatewayOptionId = getIntent().getStringExtra("paymentGatewayId");
        msApiClientId = getIntent().getStringExtra("apiSignature");
        AppLog.i(TAG, "CONFIG_CLIENT_ID: "+CONFIG_CLIENT_ID);
        // The client id comes from the apiSignature extra, so the log just before this line still
        // prints null.
        CONFIG_CLIENT_ID = msApiClientId;
        AppLog.i(TAG, "msStoreName   : " + msStoreName);
        AppLog.i(TAG, "msApiClientId   : " + msApiClientId);
        AppLog.i(TAG, "CONFIG_CLIENT_ID: "+CONFIG_CLIENT_ID);

        // The service is started with its configuration before the payment screen opens, and
        // onDestroy stops it. A screen made again (turned) waits for the open payment's result.
        startPayPalService();
        if (savedInstanceState == null) {
            startPurchaseFlow(mdTotalPrice, msCurrency, msStoreName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.i(TAG, "onStart()");
        // Paired with unRegisterBus in onStop, so registration happens again each time the screen
        // returns to the foreground.
        mPresenter.registerBus();
    }

    @Override
    public void onStop() {
        AppLog.i(TAG, "onStop()");
        // Unregistered before super.onStop, the reverse of the order used in onStart.
        mPresenter.unRegisterBus();
        super.onStop();
    }

    /*
   * PayPal service stop
   * */
    private void stopPayPalService() {
        // Stopped with an explicit intent for the same service class that startPayPalService
        // started.
        Intent intent = new Intent(this, PayPalService.class);
        stopService(intent);
    }

    /* PayPal service start*/
    private void startPayPalService() {
        AppLog.i(TAG, "startPayPalService() AppConfig.PAYPAL_ENV: " + AppConfig.PAYPAL_ENV);

        // Only in the sandbox environment is the client id from the intent replaced by the fixed
        // sandbox id; any other environment keeps the apiSignature value.
        if (AppConfig.PAYPAL_ENV.equals("sandbox")) {
            CONFIG_CLIENT_ID = "YOUR_PAYPAL_SANDBOX_CLIENT_ID";
        }

        AppLog.i(TAG, "CONFIG_CLIENT_ID: " + CONFIG_CLIENT_ID);

        // Credit cards are accepted as well as PayPal accounts, and the store name is shown as the
        // merchant.
        PayPalConfiguration config = new PayPalConfiguration()
                .environment(AppConfig.PAYPAL_ENV)
                .acceptCreditCards(true)
                .clientId(CONFIG_CLIENT_ID)
                .merchantName(msStoreName);

        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);
    }

    /**
     * Start processing purchase through paypal.
     *
     * @param orderTotal orderTotal
     * @param currency   currency
     * @param storeName  storeName
     **/

    public void startPurchaseFlow(double orderTotal, String currency, String storeName) {
        AppLog.i(TAG, "startPurchaseFlow() orderTotal: " + orderTotal);
        AppLog.i(TAG, "currency  : " + currency);
        AppLog.i(TAG, "storeName : " + storeName);

        // new BigDecimal(double) keeps the exact binary value of the double, so the amount is
        // rounded to cents: 105.099999999999994315658113919198513031005859375 is sent as 105.10.
        PayPalPayment thingsToBuy = new PayPalPayment(new BigDecimal(orderTotal).setScale(2, RoundingMode.HALF_UP), currency,
                storeName, PayPalPayment.PAYMENT_INTENT_SALE);
        // The SDK's PaymentActivity receives the payment as an extra and answers through
        // onActivityResult with REQUEST_CODE_PAYMENT.
        Intent intent = new Intent(PaymentPayPalActivity.this, com.paypal.android.sdk.payments.PaymentActivity.class);
        intent.putExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT, thingsToBuy);
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);
                if (confirm != null) {
                    try {
                        AppLog.e(TAG, "onActivityResult()=>" + confirm.toJSONObject().toString(4));

                        PayPalProofOfPaymentResponse proofOfPaymentResponse;

                        Gson gson = MoneApp.getGsonWithExpose();
                        // The confirmation is written as indented JSON and read back with Gson;
                        // the response part of the result carries the state and the id used below.
                        proofOfPaymentResponse = gson.fromJson(confirm.toJSONObject().toString(4),
                                PayPalProofOfPaymentResponse.class);

                        // Only an approved state leads to a capture; any other state leaves this
                        // screen open and does nothing more.
                        if (proofOfPaymentResponse.getResponse().getState().equalsIgnoreCase("approved")) {
                            msAuthorizationId = proofOfPaymentResponse.getResponse().getId();
                            msTransactionId = proofOfPaymentResponse.getResponse().getId();

                            callCapturePaymentAPI();
                        }
                    } catch (JSONException e) {
                        // A JSON failure is only logged: no capture is tried and the screen stays
                        // open.
                        AppLog.e(TAG, "onActivityResult() catch block=>" + e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppLog.e(TAG, "The user canceled.");
                // Cancelling on the PayPal screen closes this activity as well.
                finish();
            } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
                AppLog.e(TAG, "An invalid Payment was submitted. Please see the docs.");
                // Invalid payment extras also close this activity without a capture.
                finish();
            }
        }
    }

    private void callCapturePaymentAPI() {
        AppLog.i(TAG, "callCapturePaymentAPI()");

        // Every retry from the dialog rebuilds the request from the same fields, so all attempts
        // carry the same data.
        CapturePaymentRequest capturePaymentRequest = new CapturePaymentRequest();
        capturePaymentRequest.setAuthorizationId(msAuthorizationId);
        capturePaymentRequest.setTransactionId(msTransactionId);
        // The amount is String.valueOf of the double, so a total of 105.1 is sent as "105.1".
        capturePaymentRequest.setAmount(String.valueOf(mdTotalPrice));
        capturePaymentRequest.setStoreId(miStoreId);
        capturePaymentRequest.setCustomerId(CryptLibUtil.M1Decrypt(msCustomerId));
        capturePaymentRequest.setBranchId(miBranchId);
        capturePaymentRequest.setOrderReferenceNumber(msOrderReferenceNumber);
        capturePaymentRequest.setPaymentGatewayOptionId(msPaymentGatewayOptionId);
        capturePaymentRequest.setPaymentGateway(msPaymentGateway);

        mPresenter.capturePayment(capturePaymentRequest);
    }


    @Override
    public void onDestroy() {
        stopPayPalService();
        super.onDestroy();
    }

    /**
     * Trace: the first failure (count 0) shows Try again, and each press adds 1 and retries. When
     * the retry after the third press fails, the count is 3, so the maximum-tries dialog appears
     * instead. That gives one first attempt plus three retries at most.
     */
    private void showTryAgainDialog(String msg) {

        final AlertDialog alertDlgTryAgain = new AlertDialog.Builder(PaymentPayPalActivity.this).
                create();
        alertDlgTryAgain.setTitle(getString(R.string.title_error));
        alertDlgTryAgain.setMessage(getString(R.string.msg_err_capturing_order));
        // Not cancelable, so the user must choose Try again or Cancel.
        alertDlgTryAgain.setCancelable(false);

        alertDlgTryAgain.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                miCapturePaymentAPIMaxTryCount = miCapturePaymentAPIMaxTryCount + 1;

                if (miCapturePaymentAPIMaxTryCount < 4) {
                    alertDlgTryAgain.dismiss();
                    callCapturePaymentAPI();
                }
            }
        });

        alertDlgTryAgain.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                alertDlgTryAgain.dismiss();
                // Cancel leaves for the marketplace and keeps the current count.
                redirectUserToMarketPlace();
            }
        });

        // A count of 3 means three retries have already failed, so the maximum-tries dialog is
        // shown instead of the retry dialog.
        if (miCapturePaymentAPIMaxTryCount != 3) {

            alertDlgTryAgain.show();
        } else if (miCapturePaymentAPIMaxTryCount == 3) {

            final AlertDialog alertDlgMaximumTry = new AlertDialog.Builder(PaymentPayPalActivity.this).
                    create();
            alertDlgMaximumTry.setTitle(getString(R.string.title_error));
            alertDlgMaximumTry.setMessage(getString(R.string.msg_max_try_completed_capturing_order));
            alertDlgMaximumTry.setCancelable(false);

            alertDlgMaximumTry.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    alertDlgMaximumTry.dismiss();
                    // Reset so that a later failure starts counting from zero again.
                    miCapturePaymentAPIMaxTryCount = 0;
                    redirectUserToMarketPlace();
                }
            });

            alertDlgMaximumTry.show();
        }
    }

    @Override
    public void alertDialogButtonClick(int whatButtonClicked) {
        AppLog.i(TAG, "activity callback=" + whatButtonClicked);
        switch (whatButtonClicked) {
            // Only button code 110 is handled, and it sends the user to the marketplace; other
            // codes are only logged.
            case 110:
                redirectUserToMarketPlace();
                break;
        }
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }
}
