/*
 * Runs the checkout payment screen. It reads address, promo, tax and delivery-slot extras from the
 * launching intent, turns the gateway list JSON into grid tiles, and keeps the payable total
 * current as the user picks a gateway, applies or cancels a promo code, changes the address or
 * picks a slot. PaymentPresenter does the network work and reports back through the PaymentView
 * methods here. Placing an order posts it first, stores the returned order reference in the
 * "user_info" preferences, then opens the chosen gateway screen with the extras prepared when its
 * tile was tapped. While a reference is stored, the next order tap or back press cancels that
 * order first.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.CancelPromocodeResponse;
import com.elrotra.model.entities.Cart;
import com.elrotra.model.entities.DeliveryAddressInfo;
import com.elrotra.model.entities.DeliverySlotDetails;
import com.elrotra.model.entities.GetDeliverySlotsResponse;
import com.elrotra.model.entities.PaymentDetails;
import com.elrotra.model.entities.PaymentGrid;
import com.elrotra.model.entities.PlaceOrderResponse;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.model.entities.StockInfo;
import com.elrotra.model.entities.TimmingList;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.mvp.presenters.PaymentPresenter;
import com.elrotra.mone.mvp.views.PaymentView;
import com.elrotra.mone.provider.db.dao.DeliveryAddressInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.CurrencyConverter;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.widgets.CustomTextView;
import com.elrotra.mone.views.widgets.WheelView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Gateway choice lives in miPaymentOptionType and paymentCharges. Both are reset to 0 on every
 * resume and on promo cancel, so after coming back to this screen the user must pick a gateway
 * again before ordering.
 */
public class PaymentActivity extends BaseScreen implements View.OnClickListener, PaymentView {
    private static final String TAG = PaymentActivity.class.getSimpleName();
    private SharedPreferences mSharedPrefUserInfo;
    /**
     * Discount from the last applied promo response. displayPayable subtracts it only while
     * discountApplied is true; cancelling the promo sets both back.
     */
    private double appliedDiscount;
    private boolean discountApplied = false;
    /**
     * Comes from the APPLIED_DELIVERY_CHARGES extra. It decides whether the surcharge row is shown
     * and whether displayPayable adds mdDeliverySurcharge.
     */
    private boolean applyDeliveryCharges = false;
    private ViewHolder viewHolder;
    private PaymentPresenter mPresenter;
    private boolean isTaxInclusive;
    private MenuItem menuCall;
    private PaymentGridAdpter mPaymentGridAdpter;
    /**
     * Cart total plus delivery surcharge, fixed once in onCreate. PostOrder sends it and the bank
     * transfer screen gets it as TOTAL_CART. It never includes the promo discount, payment charge
     * or tax.
     */
    private double mdTotalPrice;
    private double mdPromoCodeDiscount;
    private int miBranchId;
    /**
     * 0 means no gateway is chosen yet. Otherwise it holds the tile id set in
     * diaplayPaymentOption, and orderPostSuccessfuly uses it to decide which screen to open.
     */
    private int miPaymentOptionType;
    private double mdDeliverySurcharge;
    /**
     * Usage id from the last applied promo response; PostOrder sends it with the order.
     */
    private int miPromocodeUsageId;
    private String msOrderType = null;
    private ArrayList<PaymentGrid> mListPaymentGrid = new ArrayList<>();
    String lastUsedDeliveryAddressServerId;
    /**
     * The delivery slot. These start as the launch extras, so they are null when those extras are
     * absent. They are replaced when the slot dialog is built and again when its Done button is
     * pressed.
     */
    String DeliveryDate = "", DeliveryFromTime = "", DeliveryToTime = "";
    /**
     * The delivery group starts equal to the msAddress group, since both come from the same
     * extras. A newly picked address updates both groups. PostOrder sends this group as the
     * order's second address set, and the bank transfer screen gets it as the billing extras.
     */
    private String msDelAddress1, msDelAddress2, msDelLandmark, msDelCity, msDelState, msDelPostalCode, msDelCountry, msDelContactNo;
    private String paymentDetailFromIntent, msPromoCode, msCountry, msContactNo, msStoreName, msAddress1, msAddress2, msCity, msState, msPostalCode, msLandmark, msBillingAddress1,
            msBillingAddress2, msBillingLandmark, msBillingCity, msBillingState, msBillingPostalCode, msBillingCountry, msDeviceId, msDeliveryAddress = null;
    /**
     * Charge of the selected gateway tile, or 0 when none is selected. displayPayable adds it and
     * it is passed to each gateway screen.
     */
    private int paymentCharges;
    private int miStoreId;
    /**
     * Read by cancelOrderSuccessfuly to choose between leaving the screen (true) and posting the
     * order again (false).
     */
    private boolean backPressed = false;
    private PaymentDetails obPaymentDetails;
    private String msOrderReferenceNumber;
    /**
     * Created in initView, given gateway settings in createPaymentGrid, refreshed with order
     * extras in diaplayPaymentOption, and started in orderPostSuccessfuly or by the order button.
     */
    private Intent intentPayPal, intentAuthorizeNet, intentPayUMoneyPayment, intentPayTMPayment, intentBankTranfer, intentHdfcPayment, intentPayUPayment;
    /**
     * Built by setupDeliveryslotDialog. It stays null until delivery slots arrive, so the slot
     * edit button does nothing before then.
     */
    AlertDialog dialog;
    /**
     * Parses server slot times such as "13:30:00", and the next format renders them as "01:30 PM".
     * Locale.ENGLISH keeps AM/PM markers and month names fixed whatever the device language.
     */
    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    SimpleDateFormat sdfDeliverySlots = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH);
    /**
     * Shared result list that setupTimeSelectorForCurrentDate clears and refills on every call.
     */
    ArrayList<String> timeslots = new ArrayList<>();
    HashMap<String, String> malDates = new HashMap<>();
    /**
     * Slot lists keyed by the date string exactly as the server sent it. serverDates keeps the
     * same dates in server order for the date wheel.
     */
    HashMap<String, ArrayList<TimmingList>> mapSlots = new HashMap<>();
    ArrayList<String> serverDates = new ArrayList<>();
    ArrayList<TimmingList> serverTimeslots = new ArrayList<>();
    private Cart myCart;
    private String msCurrency;
    WheelView dateWheel, timeWheel;
    ArrayList<DeliverySlotDetails> mListDeliverySlotDetails;
    private boolean visible;// True when visible
    private boolean HasDeliverySlots;
    private int DeliveryAcceptPeriod;
    boolean isTodaySlotAvailable = false;
    private int deliveryCount;
    /**
     * Set by the time wheel listener. The Done button reads the wheel's selected item rather than
     * this index.
     */
    private int timeIndex;

    /**
     * Returns count labels starting with today and moving one day per entry, in "E, dd MMM" form.
     * For example, count 3 on a Monday gives Monday's, Tuesday's and Wednesday's labels. A count
     * of 0 or less gives an empty list.
     */
    public ArrayList<String> setupDateSelector(int count) {
        ArrayList<String> dateArr = new ArrayList<>();
        for (int i = 0; i < count; i++) {

            // A fresh Calendar on each pass, so adding i days always starts from the current date
            // rather than from the previous entry.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, i);
            // Any periods the formatter puts into the label are stripped.
            String dateStr = sdfDeliverySlots.format(calendar.getTime()).replaceAll("\\.", "");
            System.out.println(dateStr);
            dateArr.add(dateStr);
        }
        return dateArr;

    }

    /**
     * Clears and refills the shared timeslots field and returns that same list, so a later call
     * changes any list returned earlier. With flag 0, only slots whose start time of day is later
     * than now are kept; any other flag keeps every slot. Each entry reads "from-to" in 12-hour
     * form, so "13:00:00" and "14:00:00" give "01:00 PM-02:00 PM".
     */
    public ArrayList<String> setupTimeSelectorForCurrentDate(ArrayList<DeliverySlotDetails> timeSlotArr, int flag) {
        timeslots.clear();
        for (int i = 0; i < timeSlotArr.size(); i++) {

            try {
                Date date = _24HourSDF.parse(timeSlotArr.get(i).getFromTime());
                Date toDate = _24HourSDF.parse(timeSlotArr.get(i).getToTime());
                if (flag == 0) {
                    if (isSlotAllowed(date, 1))
                        timeslots.add(_12HourSDF.format(date).replaceAll("\\.", "") + "-" + _12HourSDF.format(toDate).replaceAll("\\.",""));
                } else {
                    timeslots.add(_12HourSDF.format(date).replaceAll("\\.", "") + "-" + _12HourSDF.format(toDate).replaceAll("\\.",""));
                }

            } catch (final ParseException e) {
                // A slot whose times do not parse is left out, and the loop goes on with the next
                // one.
                Log.e("caught exception", String.valueOf(e));
            }

        }
        return timeslots;

    }

    /**
     * Turns "HH:mm:ss" into "hh:mm a", e.g. "09:30:00" becomes "09:30 AM". Returns null when the
     * input does not parse.
     */
    public String convertTimeFormat(String str_Date) {
        // format string to time format
        String newtime = null;

        try {
            final Date date = _24HourSDF.parse(str_Date);
            newtime = _12HourSDF.format(date).replaceAll("\\.", "");

        } catch (final ParseException e) {
            Log.e("caught exception", String.valueOf(e));
        }

        return newtime;
    }

    /**
     * Compares only the time of day. Both instants are reduced modulo one day (86,400,000 ms,
     * which fits in an int), and the slot is allowed when its remainder is strictly larger than
     * now's. For example, a remainder of 37,800,000 against now's 36,000,000 gives a difference of
     * 1,800,000, so the result is true. Equal remainders give false.
     */
    public boolean isSlotAllowed(Date dt, int value) {
        boolean canCreateFrom = false;
        Date today = new Date();
        // The remainder counts milliseconds since midnight of the epoch's day boundary, not the
        // device's local midnight.
        int todayMilsecondsOfDay = (int) (today.getTime() % (3600 * 24 * 1000));

        int itemMilseconds = (int) (dt.getTime() % (3600 * 24 * 1000));

        int differneceInMiliseconds = itemMilseconds - todayMilsecondsOfDay;
        System.out.println("++++++++++++" + differneceInMiliseconds + "+++++++++++");
        // Only a strictly positive difference allows the slot, so a slot starting at this very
        // millisecond is refused.
        if (differneceInMiliseconds > 0) {
            canCreateFrom = true;
        } else {
            canCreateFrom = false;
        }

        return canCreateFrom;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // ViewHolder binds the views through ButterKnife, so it must be created after
        // setContentView. The toolbar it binds is needed by setSupportActionBar on the next line.
        viewHolder = new ViewHolder(this);
        setSupportActionBar(viewHolder.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.label_payment);
        if (viewHolder.toolbar != null) {
            viewHolder.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Snapshot of the shared cart; onResume takes it again.
        myCart = MoneApp.getMyCart();

        mPresenter = new PaymentPresenter(this);
        // Registered here and unregistered in onDestroy, so presenter callbacks reach this screen
        // for its whole life, including while it is paused.
        mPresenter.registerBus();

        mSharedPrefUserInfo = MoneApp.getSharedPreference("user_info", MODE_PRIVATE);
        msCurrency = mSharedPrefUserInfo.getString("currency", null);
        // Stored as a float preference; 0 when absent.
        mdDeliverySurcharge = mSharedPrefUserInfo.getFloat("deliveryCharge", 0);
        msDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("DeviceId: ", msDeviceId);
        if (!"One111".equals("GRC003")) {
            // Branch and store ids go into every order and promo request; each is 0 when its
            // preference is missing.
            miBranchId = mSharedPrefUserInfo.getInt("branch_Id", 0);
            miStoreId = mSharedPrefUserInfo.getInt("storeId", 0);
            Log.d("storeId:", "" + miStoreId);
        } else {
            miBranchId = MoneApp.getStaticBranchId();
            miStoreId = MoneApp.getStaticStoreId();
        }
        mSharedPrefUserInfo.getString("pickupOrDelivery", null);
        // The slot row stays hidden until onDeliverySlotsRecieved shows it for delivery orders.
        viewHolder.rlDeliverySlot.setVisibility(View.GONE);
        hideDefaultProgressbar();
        msStoreName = mSharedPrefUserInfo.getString("storeName", "");
        Intent intent = getIntent();
        // Each address extra fills both the address group and the delivery group, so the two match
        // until a new address is picked.
        msDelAddress1 = msAddress1 = intent.getStringExtra("address1");
        msDelAddress2 = msAddress2 = intent.getStringExtra("address2");
        msDelLandmark = msLandmark = intent.getStringExtra("landmark");
        msDelCity = msCity = intent.getStringExtra("city");
        msDelState = msState = intent.getStringExtra("state");
        msDelPostalCode = msPostalCode = intent.getStringExtra("postalCode");
        msDelCountry = msCountry = intent.getStringExtra("country");
        msDelContactNo = msContactNo = intent.getStringExtra("contactNo");
        msPromoCode = getIntent().getStringExtra("PromoCode");
        applyDeliveryCharges = getIntent().getBooleanExtra("APPLIED_DELIVERY_CHARGES", false);
        // The flag is handed to the presenter before setTotalTax runs. updateTax and
        // displayPayable later read the presenter's total tax.
        mPresenter.isTaxInclusive = getIntent().getBooleanExtra("is_tax_inclusive", false);
            DeliveryDate = getIntent().getStringExtra("delivery_date");
            DeliveryFromTime = getIntent().getStringExtra("delivery_from_time");
            DeliveryToTime = getIntent().getStringExtra("delivery_to_time");


        mPresenter.setTotalTax();

        // The pickupOrDelivery extra must be present. matches needs the whole string to be exactly
        // "Delivery", so "Pickup" or any other value hides the address block.
        if (getIntent().getStringExtra("pickupOrDelivery").matches("Delivery")) {
            viewHolder.acoFLDelivery.setVisibility(View.VISIBLE);
            // A null landmark is replaced with "" so that string concatenation does not print the
            // word "null" in the address.
            if (msDelLandmark == null) {
                msDelLandmark = "";

            }
            viewHolder.mTVDeliveryAddress.setText(msAddress1 + "," + msAddress2 + "\n" +
                    msDelLandmark + "\n" + msCity + ", " + msState + ", "
                    + msCountry + "-" + msPostalCode);
        } else {
            viewHolder.acoFLDelivery.setVisibility(View.GONE);
        }
        mdPromoCodeDiscount = getIntent().getDoubleExtra("PromoCodeValue", 0);
        // The surcharge is passed through Utility.formatTwoDecimals and parsed back, so later sums
        // use the formatted value.
        mdDeliverySurcharge = Double.parseDouble(Utility.formatTwoDecimals(String.valueOf(mdDeliverySurcharge)));

        if (applyDeliveryCharges) {
            viewHolder.acoRLDeliveryCharges.setVisibility(View.VISIBLE);
            viewHolder.mTVDeliveryAmount.setText(CurrencyConverter.convert(msCurrency) + " " + Utility.stringToStringDecimalFormat(String.valueOf(mdDeliverySurcharge)));
        } else {
            viewHolder.acoRLDeliveryCharges.setVisibility(View.GONE);
        }
        // This sum is computed once and sent with the order. It adds the surcharge whether or not
        // applyDeliveryCharges is set.
        mdTotalPrice = Double.parseDouble(Utility.formatTwoDecimals(String.valueOf(myCart.getWholeCartTotal()))) + mdDeliverySurcharge;
        // The header amount subtracts the promo value from the launch extras. For example, a cart
        // of 100.00 with a 20.00 surcharge and a 10.00 promo shows 110.00.
        viewHolder.txtAmount.setText(CurrencyConverter.convert(msCurrency) + " " + Utility.stringToStringDecimalFormat(String.valueOf(mdTotalPrice - mdPromoCodeDiscount)));

        // initView creates the gateway intents and the grid adapter that getPaymentDetail fills.
        // In the other order, createPaymentGrid would write into null intents and notify a null
        // adapter.
        initView();
        getPaymentDetail();
        displayPayable();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_call, menu);
        // The call item is shown only when a branch contact number is stored.
        menuCall = menu.findItem(R.id.action_call);
        String branchContact = MoneApp.getSharedPreference("user_info", MODE_PRIVATE).getString("branchContact", "");
        if (!TextUtils.isEmpty(branchContact)) {
            menuCall.setVisible(true);
        } else {
            menuCall.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_call:

                // The contact is read again when the item is tapped. If it is empty, the tap does
                // nothing but is still reported as handled.
                String branchContact = MoneApp.getSharedPreference("user_info", MODE_PRIVATE).getString("branchContact", "");
                if (!TextUtils.isEmpty(branchContact)) {
                    Utility.phoneCallIntent(getViewActivity(), branchContact);
                }
                return true;

            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Parses the gateway list JSON from the PaymentDetailValue extra. It adds one tile per known
     * gateway, or shows an error snackbar when the list is empty.
     */
    private void getPaymentDetail() {
        AppLog.i(TAG, "getPaymentDetail()");
        paymentDetailFromIntent = getIntent().getStringExtra("PaymentDetailValue");
        AppLog.i(TAG, "aPaymentDetail: " + paymentDetailFromIntent);
        // A TypeToken is needed because a plain class literal cannot tell Gson the element type of
        // the list.
        Type type = new TypeToken<ArrayList<PaymentDetails>>() {
        }.getType();
        ArrayList<PaymentDetails> paymentDetailList = ModelApp.getGsonWithoutExpose().fromJson(paymentDetailFromIntent, type);
        int paymentDetailListLength = paymentDetailList.size();
        if (paymentDetailListLength == 0) {
            showError(getString(R.string.msg_no_payment_option_found));
        } else {
            for (int i = 0; i < paymentDetailListLength; i++) {
                // Each entry is placed in the obPaymentDetails field, which createPaymentGrid
                // reads. After the loop the field holds the last entry.
                obPaymentDetails = paymentDetailList.get(i);
                AppLog.i(TAG, "obPaymentDetails: " + obPaymentDetails.getPaymentGateWayName());
                createPaymentGrid();
            }
        }
        // The adapter holds the same list object that createPaymentGrid appended to, so this
        // refresh is enough to draw the new tiles.
        mPaymentGridAdpter.notifyDataSetChanged();
    }

    /**
     * Turns the entry in obPaymentDetails into a tile whose id equals its gateway id. It also
     * copies that gateway's settings onto the matching intent. Gateway ids are compared as
     * strings, and ids other than "1" to "8" add nothing.
     */
    public void createPaymentGrid() {
        if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(1))) {
            // The cash tile's title and icon depend on the stored pickupOrDelivery value. A value
            // other than "Delivery" or "Pickup" adds no cash tile.
            String pickupOrDelivery = mSharedPrefUserInfo.getString("pickupOrDelivery", null);
            if (pickupOrDelivery.equals("Delivery")) {
                String title = getResources().getString(R.string.btn_cash_delivery);
                mListPaymentGrid.add(new PaymentGrid(1, title, "", R.drawable.ic_cod, true, obPaymentDetails.getPaymentGatewayCharge()));
            }
            if (pickupOrDelivery.equals("Pickup")) {
                String title = getResources().getString(R.string.btn_cash_pickup);
                mListPaymentGrid.add(new PaymentGrid(1, title, "", R.drawable.ic_cop, true, obPaymentDetails.getPaymentGatewayCharge()));
            }

        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(2))) {
            // Gateway ids 2, 3, 5 and 7 copy the same seven settings onto their own intents. Only
            // the intent and the tile title and icon differ.
            intentPayPal.putExtra("paymentGateWayName", obPaymentDetails.getPaymentGateWayName());
            intentPayPal.putExtra("responseURL", obPaymentDetails.getResponseURL());
            intentPayPal.putExtra("apiUserName", obPaymentDetails.getApiUserName());
            intentPayPal.putExtra("apiPassword", obPaymentDetails.getApiPassword());
            intentPayPal.putExtra("apiSignature", obPaymentDetails.getApiSignature());
            intentPayPal.putExtra("paymentGatewayId", obPaymentDetails.getPaymentGatewayId());
            intentPayPal.putExtra("apiClientId", obPaymentDetails.getApiClientId());
            mListPaymentGrid.add(new PaymentGrid(2, getResources().getString(R.string.btn_paypal), "", R.drawable.ic_paypal, true, obPaymentDetails.getPaymentGatewayCharge()));

        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(3))) {
            intentAuthorizeNet.putExtra("paymentGateWayName", obPaymentDetails.getPaymentGateWayName());
            intentAuthorizeNet.putExtra("responseURL", obPaymentDetails.getResponseURL());
            intentAuthorizeNet.putExtra("apiUserName", obPaymentDetails.getApiUserName());
            intentAuthorizeNet.putExtra("apiPassword", obPaymentDetails.getApiPassword());
            intentAuthorizeNet.putExtra("apiSignature", obPaymentDetails.getApiSignature());
            intentAuthorizeNet.putExtra("paymentGatewayId", obPaymentDetails.getPaymentGatewayId());
            intentAuthorizeNet.putExtra("apiClientId", obPaymentDetails.getApiClientId());
            mListPaymentGrid.add(new PaymentGrid(3, getResources().getString(R.string.btn_credit_card), "", R.drawable.ic_authorizenet, true, obPaymentDetails.getPaymentGatewayCharge()));

        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(4))) {
            // paymentCharges is still 0 here. diaplayPaymentOption and the order button put the
            // chosen charge onto this intent again later.
            intentBankTranfer.putExtra("BankDetails", obPaymentDetails.getBankDetails());
            intentBankTranfer.putExtra("address1", msAddress1);
            intentBankTranfer.putExtra("address2", msAddress2);
            intentBankTranfer.putExtra("city", msCity);
            intentBankTranfer.putExtra("state", msState);
            intentBankTranfer.putExtra("postalCode", msPostalCode);
            intentBankTranfer.putExtra("country", msCountry);
            intentBankTranfer.putExtra("contactNo", msContactNo);
            intentBankTranfer.putExtra("PromoCode", msPromoCode);
            intentBankTranfer.putExtra("PromoCodeValue", mdPromoCodeDiscount);
            intentBankTranfer.putExtra("payment_charge", paymentCharges);
            intentBankTranfer.putExtra("PaymentDetailValue", paymentDetailFromIntent);
            String title = getResources().getString(R.string.btn_bank_transfer);
            mListPaymentGrid.add(new PaymentGrid(4, title, "", R.drawable.ic_bank, true, obPaymentDetails.getPaymentGatewayCharge()));

        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(5))) {
            intentPayUMoneyPayment.putExtra("paymentGateWayName", obPaymentDetails.getPaymentGateWayName());
            intentPayUMoneyPayment.putExtra("responseURL", obPaymentDetails.getResponseURL());
            intentPayUMoneyPayment.putExtra("apiUserName", obPaymentDetails.getApiUserName());
            intentPayUMoneyPayment.putExtra("apiPassword", obPaymentDetails.getApiPassword());
            intentPayUMoneyPayment.putExtra("apiSignature", obPaymentDetails.getApiSignature());
            intentPayUMoneyPayment.putExtra("paymentGatewayId", obPaymentDetails.getPaymentGatewayId());
            intentPayUMoneyPayment.putExtra("apiClientId", obPaymentDetails.getApiClientId());
            mListPaymentGrid.add(new PaymentGrid(5, getResources().getString(R.string.btn_payumoney), "", R.drawable.ic_payumoney, true, obPaymentDetails.getPaymentGatewayCharge()));

        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(7))) {
            intentPayUPayment.putExtra("paymentGateWayName", obPaymentDetails.getPaymentGateWayName());
            intentPayUPayment.putExtra("responseURL", obPaymentDetails.getResponseURL());
            intentPayUPayment.putExtra("apiUserName", obPaymentDetails.getApiUserName());
            intentPayUPayment.putExtra("apiPassword", obPaymentDetails.getApiPassword());
            intentPayUPayment.putExtra("apiSignature", obPaymentDetails.getApiSignature());
            intentPayUPayment.putExtra("paymentGatewayId", obPaymentDetails.getPaymentGatewayId());
            intentPayUPayment.putExtra("apiClientId", obPaymentDetails.getApiClientId());
            mListPaymentGrid.add(new PaymentGrid(7, getResources().getString(R.string.btn_payu), "", R.drawable.ic_payu, true, obPaymentDetails.getPaymentGatewayCharge()));
        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(6))) {
            // Gateway 6 reuses the generic fields under other extra names: apiUserName as WEBSITE,
            // apiPassword as ChannelId, apiSignature as MerchantKey, apiClientId as MerchantId and
            // bankDetails as IndustryTypeId.
            intentPayTMPayment.putExtra("paymentGateWayName", obPaymentDetails.getPaymentGateWayName());
            intentPayTMPayment.putExtra("responseURL", obPaymentDetails.getResponseURL());
            intentPayTMPayment.putExtra("paymentGatewayId", obPaymentDetails.getPaymentGatewayId());
            intentPayTMPayment.putExtra("WEBSITE", obPaymentDetails.getApiUserName());
            intentPayTMPayment.putExtra("ChannelId", obPaymentDetails.getApiPassword());
            intentPayTMPayment.putExtra("MerchantKey", obPaymentDetails.getApiSignature());
            intentPayTMPayment.putExtra("MerchantId", obPaymentDetails.getApiClientId());
            intentPayTMPayment.putExtra("IndustryTypeId", obPaymentDetails.getBankDetails());
            mListPaymentGrid.add(new PaymentGrid(6, getResources().getString(R.string.btn_paytm), "", R.drawable.ic_paytm, true, obPaymentDetails.getPaymentGatewayCharge()));

        } else if (obPaymentDetails.getPaymentGatewayId().equals(String.valueOf(8))) {
            intentHdfcPayment.putExtra("paymentGateWayName", obPaymentDetails.getPaymentGateWayName());
            // Gateway 8 builds its response and RSA addresses from the dashboard base URL instead
            // of the entry's responseURL.
            intentHdfcPayment.putExtra("responseURL", MoneApp.getDashboardUrl() + "Payment/HDFCPaymentTransactionResponse");
            intentHdfcPayment.putExtra("paymentGatewayId", obPaymentDetails.getPaymentGatewayId());
            intentHdfcPayment.putExtra("apiSignature", obPaymentDetails.getApiSignature());
            intentHdfcPayment.putExtra("apiClientId", obPaymentDetails.getApiClientId());
            intentHdfcPayment.putExtra("apiPassword", obPaymentDetails.getApiPassword());
            intentHdfcPayment.putExtra("RSA_URL", MoneApp.getDashboardUrl() + "payment/GetRSA");
            mListPaymentGrid.add(new PaymentGrid(8, getResources().getString(R.string.btn_hdfc), "", R.drawable.ic_hdfc, true, obPaymentDetails.getPaymentGatewayCharge()));

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.i(TAG, "onStart()");
    }

    @Override
    public void onStop() {
        AppLog.i(TAG, "onStop()");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks whether the screen is in the foreground; onPause sets it to false.
        visible = true;
        if (mPaymentGridAdpter != null) {
            // 100 matches no position in a grid of fewer than 101 tiles, so no tile is drawn as
            // selected. The charge row, charge and option type are cleared along with it.
            mPaymentGridAdpter.setBackgrond(100);
            miPaymentOptionType = 0;
            viewHolder.acoRLPaymentCharges.setVisibility(View.GONE);
            paymentCharges = 0;
            updateTax();
            displayPayable();
        }

        mSharedPrefUserInfo = MoneApp.getSharedPreference("user_info", MODE_PRIVATE);
        myCart = MoneApp.getMyCart();
        // An empty cart, for example after an order went through elsewhere, shows a dialog whose
        // OK sends the user back to the marketplace.
        if (MoneApp.getCartCount() == 0) {

            Utility.showDialogWithHandleButtonClick(this, getString(R.string.app_name_mone), getString(R.string.empty_cart_confirm_order), getString(R.string.btn_ok), 130, new MyOnClick() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    redirectUserToMarketPlace();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        visible = false;
    }


    private void initView() {
        // Every gateway intent is created up front, because createPaymentGrid and
        // diaplayPaymentOption put extras onto them before any is started.
        intentPayPal = new Intent(this, PaymentPayPalActivity.class);
        intentAuthorizeNet = new Intent(this, PaymentAuthorizeActivity.class);
        intentPayUMoneyPayment = new Intent(this, PaymentPayUMoneyActivity.class);
        intentPayTMPayment = new Intent(this, PaymentPayTMActivity.class);
        intentHdfcPayment = new Intent(this, PaymentHdfcActivity.class);
        intentPayUPayment = new Intent(this, PaymentPayUActivity.class);
        intentBankTranfer = new Intent(this, BankTransferActivity.class);
        viewHolder.mRLDiscountDetails.setVisibility(View.GONE);

        viewHolder.mTVPromoApply.setOnClickListener(this);
        viewHolder.mIBEditDelivery.setOnClickListener(this);
        viewHolder.acoTVDeliveryslotEdit.setOnClickListener(this);
        viewHolder.mIVPromoCancel.setOnClickListener(this);
        viewHolder.mRLPromoApply.setOnClickListener(this);
        // Shows the plain cart total to two decimals, e.g. 99.5 becomes "99.50", before any
        // surcharge, discount, charge or tax.
        viewHolder.mTVTotalAmount.setText(CurrencyConverter.convert(msCurrency) + " " + String.format("%.2f", MoneApp.getMyCart().getWholeCartTotal()));
        // The adapter shares mListPaymentGrid, so tiles added later show after
        // notifyDataSetChanged.
        mPaymentGridAdpter = new PaymentGridAdpter(this, mListPaymentGrid);
        viewHolder.grid.setAdapter(mPaymentGridAdpter);

        viewHolder.grid.setVerticalFadingEdgeEnabled(false);
        viewHolder.apIbtnOrder.setOnClickListener(this);
        viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps go by position into mListPaymentGrid; the adapter's getItem is not used.
                diaplayPaymentOption(position);

            }
        });
        // Called before the first displayPayable so the tax row matches the presenter's total from
        // the start.
        updateTax();

    }

    /**
     * Highlights the tapped tile and updates the charge row and payable total. It maps the tile id
     * to miPaymentOptionType and refreshes the order extras on that gateway's intent, so the
     * intent carries the address, promo value, charge and tax current at the moment of the tap.
     */
    private void diaplayPaymentOption(int position) {
        // The highlight is set before the lookup, so even an out-of-range position moves the
        // highlight.
        mPaymentGridAdpter.setBackgrond(position);
        PaymentGrid mPaymentGrid = null;
        try {
            mPaymentGrid = mListPaymentGrid.get(position);
            // The charge row is shown only for a positive charge, but the charge is stored and
            // added in every case.
            if (mPaymentGrid.getPaymentCharges() <= 0) {
                viewHolder.acoRLPaymentCharges.setVisibility(View.GONE);
            } else {
                viewHolder.acoRLPaymentCharges.setVisibility(View.VISIBLE);
                viewHolder.acoTVPaymentAmount.setText(CurrencyConverter.convert(msCurrency) + " " + Utility.stringToStringDecimalFormat(String.valueOf(mPaymentGrid.getPaymentCharges())));
            }
            paymentCharges = mPaymentGrid.getPaymentCharges();
            displayPayable();
        } catch (final IndexOutOfBoundsException e) {
            // An out-of-range position leaves mPaymentGrid null, so the option type and intents
            // below stay as they were.
            Log.e("caught exception", String.valueOf(e));
        }

        // Read only for the log line below; the order button reads it again when tapped.
        String orderRefNumber = mSharedPrefUserInfo.getString("orderRef", null);
        AppLog.i(TAG, "orderRefNumber: " + orderRefNumber);

        if (mPaymentGrid != null) {
            AppLog.i(TAG, "mPaymentGrid.getId(): " + mPaymentGrid.getId() + " ,getTitle: " + mPaymentGrid.getTitle());

            // The tile id becomes the option type directly; ids 1 and 9 need no extras because
            // orderPostSuccessfuly sends both to the thanks screen.
            if (mPaymentGrid.getId() == 9) {
                miPaymentOptionType = 9;
            } else if (mPaymentGrid.getId() == 1) {  //cash
                miPaymentOptionType = 1;
            } else if (mPaymentGrid.getId() == 2) {  //paypal
                miPaymentOptionType = 2;
                intentPayPal.putExtra("branchId", miBranchId);
                intentPayPal.putExtra("address1", msAddress1);
                intentPayPal.putExtra("address2", msAddress2);
                intentPayPal.putExtra("city", msCity);
                intentPayPal.putExtra("state", msState);
                intentPayPal.putExtra("postalCode", msPostalCode);
                intentPayPal.putExtra("country", msCountry);
                intentPayPal.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentPayPal.putExtra("payment_charge", paymentCharges);
                intentPayPal.putExtra("storeName", msStoreName);
                intentPayPal.putExtra("total_tax", mPresenter.getTotalTax());
            } else if (mPaymentGrid.getId() == 3) {  //Authorize.net
                miPaymentOptionType = 3;
                intentAuthorizeNet.putExtra("branchId", miBranchId);
                intentAuthorizeNet.putExtra("address1", msAddress1);
                intentAuthorizeNet.putExtra("address2", msAddress2);
                intentAuthorizeNet.putExtra("city", msCity);
                intentAuthorizeNet.putExtra("state", msState);
                intentAuthorizeNet.putExtra("postalCode", msPostalCode);
                intentAuthorizeNet.putExtra("country", msCountry);
                intentAuthorizeNet.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentAuthorizeNet.putExtra("payment_charge", paymentCharges);
                intentAuthorizeNet.putExtra("storeName", msStoreName);
                intentAuthorizeNet.putExtra("total_tax", mPresenter.getTotalTax());


            } else if (mPaymentGrid.getId() == 4) {//bank transfer
                // Besides the shipping group, bank transfer gets the delivery group as billing
                // extras, the slot, the fixed total and the tax flag, because that screen is
                // started straight from the order button without posting first.
                miPaymentOptionType = 4;
                intentBankTranfer.putExtra("branchId", miBranchId);
                intentBankTranfer.putExtra("address1", msAddress1);
                intentBankTranfer.putExtra("address2", msAddress2);
                intentBankTranfer.putExtra("landmark", msLandmark);
                intentBankTranfer.putExtra("city", msCity);
                intentBankTranfer.putExtra("state", msState);
                intentBankTranfer.putExtra("postalCode", msPostalCode);
                intentBankTranfer.putExtra("country", msCountry);
                intentBankTranfer.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentBankTranfer.putExtra("payment_charge", paymentCharges);
                intentBankTranfer.putExtra("storeName", msStoreName);
                intentBankTranfer.putExtra("billingaddress1", msDelAddress1);
                intentBankTranfer.putExtra("billingaddress2", msDelAddress2);
                intentBankTranfer.putExtra("billinglandmark", msDelLandmark);
                intentBankTranfer.putExtra("billingcity", msDelCity);
                intentBankTranfer.putExtra("billingstate", msDelState);
                intentBankTranfer.putExtra("billingcountry", msDelCountry);
                intentBankTranfer.putExtra("billingpostalcode", msDelPostalCode);
                intentBankTranfer.putExtra("billingcontactno", msDelContactNo);
                // Sent as the string form of mdTotalPrice, e.g. 120.0 becomes "120.0".
                intentBankTranfer.putExtra("TOTAL_CART", String.valueOf(mdTotalPrice));
                intentBankTranfer.putExtra("delivery_date", DeliveryDate);
                intentBankTranfer.putExtra("delivery_from_time", DeliveryFromTime);
                intentBankTranfer.putExtra("delivery_to_time", DeliveryToTime);
                intentBankTranfer.putExtra("total_tax", mPresenter.getTotalTax());
                intentBankTranfer.putExtra("is_tax_inclusive",  mPresenter.isTaxInclusive);

            } else if (mPaymentGrid.getId() == 5) {  //payumoney
                miPaymentOptionType = 5;
                intentPayUMoneyPayment.putExtra("branchId", miBranchId);
                intentPayUMoneyPayment.putExtra("address1", msAddress1);
                intentPayUMoneyPayment.putExtra("address2", msAddress2);
                intentPayUMoneyPayment.putExtra("city", msCity);
                intentPayUMoneyPayment.putExtra("state", msState);
                intentPayUMoneyPayment.putExtra("postalCode", msPostalCode);
                intentPayUMoneyPayment.putExtra("country", msCountry);
                intentPayUMoneyPayment.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentPayUMoneyPayment.putExtra("payment_charge", paymentCharges);
                intentPayUMoneyPayment.putExtra("storeName", msStoreName);
                intentPayUMoneyPayment.putExtra("total_tax", mPresenter.getTotalTax());

            }
            else if (mPaymentGrid.getId() == 7) {  //payu
                miPaymentOptionType = 7;
                intentPayUPayment.putExtra("branchId", miBranchId);
                intentPayUPayment.putExtra("address1", msAddress1);
                intentPayUPayment.putExtra("address2", msAddress2);
                intentPayUPayment.putExtra("city", msCity);
                intentPayUPayment.putExtra("state", msState);
                intentPayUPayment.putExtra("postalCode", msPostalCode);
                intentPayUPayment.putExtra("country", msCountry);
                intentPayUPayment.putExtra("storeName", msStoreName);
                intentPayUPayment.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentPayUPayment.putExtra("payment_charge", paymentCharges);
                intentPayUPayment.putExtra("total_tax", mPresenter.getTotalTax());

            } else if (mPaymentGrid.getId() == 6) {  //PAYTM
                miPaymentOptionType = 6;
                // Recomputes the total here from the cart and the stored surcharge. For example,
                // 149.5 + 20 gives 169.5, which the "#.00" pattern formats as "169.50"; an amount
                // below 1 such as 0.5 becomes ".50".
                float deliveryCharge = mSharedPrefUserInfo.getFloat("deliveryCharge", 0);
                Double dCartTotal = Double.parseDouble(Utility.formatTwoDecimals(String.valueOf(myCart.getWholeCartTotal())));
                Double totalPrice = dCartTotal + deliveryCharge;
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                String TotalPrice = decimalFormat.format(totalPrice);
                // Removes every character except digits and periods, so "+1 (555) 010-2" becomes
                // "15550102".
                String contact = msContactNo.replaceAll("[^\\d.]", "");
                intentPayTMPayment.putExtra("paymentGateWayName", "Paytm");
                intentPayTMPayment.putExtra("paymentGatewayId", "6");
                intentPayTMPayment.putExtra("branchId", miBranchId);
                intentPayTMPayment.putExtra("StoreName", msStoreName);
                intentPayTMPayment.putExtra("totalPrice", TotalPrice);
                intentPayTMPayment.putExtra("contactNo", contact);
                intentPayTMPayment.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentPayTMPayment.putExtra("payment_charge", paymentCharges);
                intentPayTMPayment.putExtra("total_tax", mPresenter.getTotalTax());
                Log.d("price:", TotalPrice);
            } else if (mPaymentGrid.getId() == 8) {  //HDFC
                miPaymentOptionType = 8;
                // Same total and contact handling as gateway 6, under HDFC names.
                float deliveryCharge = mSharedPrefUserInfo.getFloat("deliveryCharge", 0);
                Double dCartTotal = Double.parseDouble(Utility.formatTwoDecimals(String.valueOf(myCart.getWholeCartTotal())));
                Double totalPrice = dCartTotal + deliveryCharge;
                DecimalFormat decimalFormat = new DecimalFormat("#.00");
                String TotalPrice = decimalFormat.format(totalPrice);
                String contact = msContactNo.replaceAll("[^\\d.]", "");
                intentHdfcPayment.putExtra("paymentGateWayName", "HDFC");
                intentHdfcPayment.putExtra("paymentGatewayId", "8");
                intentHdfcPayment.putExtra("branchId", miBranchId);
                intentHdfcPayment.putExtra("StoreName", msStoreName);
                intentHdfcPayment.putExtra("totalPrice", TotalPrice);
                intentHdfcPayment.putExtra("contactNo", contact);
                intentHdfcPayment.putExtra("PromoCodeValue", mdPromoCodeDiscount);
                intentHdfcPayment.putExtra("payment_charge", paymentCharges);
                intentHdfcPayment.putExtra("total_tax", mPresenter.getTotalTax());
                Log.d("price:", TotalPrice);
            }


        }

        AppLog.i(TAG, "miPaymentOptionType: " + miPaymentOptionType);
    }

    /**
     * Shows the tax row with the presenter's total when it is above zero and hides it otherwise.
     * It is called again after anything that changes the promo tax.
     */
    public void updateTax() {
        if (mPresenter.getTotalTax() > 0) {
            viewHolder.acoRLTotalTax.setVisibility(View.VISIBLE);
            viewHolder.acoTVTotalTax.setText(CurrencyConverter.convert(msCurrency) + " " + Utility.stringToStringDecimalFormat(String.valueOf(mPresenter.getTotalTax())));
        } else {
            viewHolder.acoRLTotalTax.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // A stored reference means an earlier post from this screen is still pending, which
        // changes what the order button does.
        String orderRefNumber = mSharedPrefUserInfo.getString("orderRef", null);
        switch (v.getId()) {
            case R.id.acoIBEditDelivery:
                Intent intent = new Intent(this, DeliveryAddressActivity.class);
                intent.putExtra("deliveryListScreenOpenedFromSettingMenu", 0);
                // Request code 2 comes back to onActivityResult as the picked delivery address.
                startActivityForResult(intent, 2);
                break;
            case R.id.acoTVDeliveryslotEdit:
                // Before slots have been received there is no dialog, so the tap is ignored.
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.acoTVApplyPromo:
                msDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.e("deviceId: ", deviceId);
                Intent mIntent = new Intent(this, PromoCodesActivity.class);
                mIntent.putExtra("deviceId", msDeviceId);
                mIntent.putExtra("is_tax_inclusive", mPresenter.isTaxInclusive);
                // Request code 1 comes back to onActivityResult with the promo response as JSON.
                startActivityForResult(mIntent, 1);
                break;
            case R.id.acoIVCancelPromo:
                hideProgressbar();
                // Clears every promo value, including the promo tax on the presenter. It also
                // resets the gateway selection, because a selected gateway's intent was given the
                // old promo value.
                discountApplied = false;
                appliedDiscount = 0;
                msPromoCode = "";
                mdPromoCodeDiscount = 0;
                viewHolder.mRLDiscountDetails.setVisibility(View.GONE);
                viewHolder.mRLPromoApplied.setVisibility(View.GONE);
                viewHolder.mRLPromoApply.setVisibility(View.VISIBLE);
                mPresenter.mPromoCodeTaxAmount = 0.0;
                if (mPaymentGridAdpter != null) {
                    mPaymentGridAdpter.setBackgrond(100);
                    paymentCharges = 0;
                    viewHolder.acoRLPaymentCharges.setVisibility(View.GONE);
                    miPaymentOptionType = 0;
                }

                updateTax();
                displayPayable();
                break;
            case R.id.apIbtnOrder:

                // With no gateway chosen, a snackbar asks for one. Bank transfer opens its screen
                // directly, without posting here, after refreshing the slot, promo code and
                // charge.
                if (miPaymentOptionType == 0 || miPaymentOptionType == 4) {
                    if (miPaymentOptionType == 4) { //bank transfer
                        intentBankTranfer.putExtra("delivery_date", DeliveryDate);
                        intentBankTranfer.putExtra("delivery_from_time", DeliveryFromTime);
                        intentBankTranfer.putExtra("delivery_to_time", DeliveryToTime);
                        intentBankTranfer.putExtra("PromoCode", msPromoCode);
                        intentBankTranfer.putExtra("payment_charge", paymentCharges);
                        startActivity(intentBankTranfer);
                    } else {
                        Utility.showSnackBar(viewHolder.mCoordinatorLayout, getString(R.string.select_payment_option), Snackbar.LENGTH_LONG);
                    }

                } else {

                    // With no stored reference the order is posted. Otherwise the pending order is
                    // cancelled first, and cancelOrderSuccessfuly then posts the new one because
                    // backPressed is false.
                    if (orderRefNumber == null) {
                        PostOrder();

                    } else {
                        cancelOrderRequest(orderRefNumber);
                    }
                }

                break;
            default:
                break;
        }

    }

    /**
     * Builds the date and time wheel dialog from serverDates and mapSlots, which
     * onDeliverySlotsRecieved fills. It needs at least one date, and that date needs at least one
     * slot. The checkout's date and slot (or else the first ones) are written into the delivery
     * fields at once, so the order carries them even if the dialog is never opened.
     */
    public void setupDeliveryslotDialog(final GetDeliverySlotsResponse aDeliverySlotsResponse) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Schedule Date & Time");
        builder.setCancelable(true);
        View wheelView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        dateWheel = wheelView.findViewById(R.id.wheel_view_wv);
        timeWheel = wheelView.findViewById(R.id.wheel_view_wv1);
        dateWheel.setOffset(1);
        dateWheel.setItems(serverDates);
        // The wheels start at the slot chosen at checkout while the branch still offers it.
        String chosenTime = DeliveryFromTime + "-" + DeliveryToTime;
        // When DeliveryDate is not among serverDates, indexOf gives -1 and Math.max turns it into
        // 0, the first date.
        dateWheel.setSeletion(Math.max(0, serverDates.indexOf(DeliveryDate)));
        ArrayList<TimmingList> ts = mapSlots.get(dateWheel.getSeletedItem());
        DeliveryDate = dateWheel.getSeletedItem();
        ArrayList<String> timeSlotArr = new ArrayList<>();
        for (int i = 0; i < ts.size(); i++) {
            timeSlotArr.add(ts.get(i).getFromTime() + "-" + ts.get(i).getToTime());
        }
        timeWheel.setItems(timeSlotArr);
        // The chosen slot is matched against raw server strings such as "10:00:00-12:00:00". No
        // match falls back to the first slot.
        int time = Math.max(0, timeSlotArr.indexOf(chosenTime));
        timeWheel.setSeletion(time);
        // Written straight away so PostOrder carries a valid slot even if the dialog is never
        // opened.
        DeliveryFromTime = ts.get(time).getFromTime();
        DeliveryToTime = ts.get(time).getToTime();
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

                // One is subtracted from selectedIndex before indexing serverDates, in step with
                // setOffset(1) above. A new date resets the time wheel to its first slot.
                ArrayList<TimmingList> ts = mapSlots.get(serverDates.get(selectedIndex - 1));
                ArrayList<String> timeSlotArr = new ArrayList<>();
                for (int i = 0; i < ts.size(); i++) {
                    timeSlotArr.add(ts.get(i).getFromTime() + "-" + ts.get(i).getToTime());
                }
                timeWheel.setItems(timeSlotArr);
                timeWheel.setSeletion(0);
            }


        });
        timeWheel.setOffset(1);
        timeWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

                // Stored with the same offset of one removed.
                timeIndex = selectedIndex - 1;

            }


        });
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                DeliveryDate = dateWheel.getSeletedItem();
                // The wheel lists raw "from-to" server times, so splitting on "-" gives the two
                // times back, e.g. "10:00:00" and "12:00:00".
                String[] arrTime = timeWheel.getSeletedItem().split("-");
                DeliveryFromTime = arrTime[0];
                DeliveryToTime = arrTime[1];

                // Only Done updates the label; Cancel leaves the slot fields as they were.
                viewHolder.acoTVDeliveryslot.setText("Delivery Time : " + DeliveryDate + ", " + timeWheel.getSeletedItem());
            }
        });
        builder.setView(wheelView);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog = builder.create();
    }

    /**
     * Payable = cart total, plus the surcharge when applyDeliveryCharges is set, minus the
     * discount while discountApplied is true, plus the payment charge and the presenter's tax. For
     * example, 100 + 20 - 10 + 5 + 8.5 shows "123.50".
     */
    private void displayPayable() {
        double dTotalPrice = MoneApp.getMyCart().getWholeCartTotal();
        if (applyDeliveryCharges)
            dTotalPrice = dTotalPrice + mdDeliverySurcharge;
        if (discountApplied) {
            dTotalPrice -= appliedDiscount;
        }
        dTotalPrice += paymentCharges + mPresenter.getTotalTax();
        viewHolder.mTVPayableAmount.setText(CurrencyConverter.convert(msCurrency) + " " + String.format("%.2f", dTotalPrice));
    }

    private void cancelOrderRequest(String orderRefNumber) {
        // The outcome arrives through cancelOrderSuccessfuly.
        mPresenter.cancelOrderRequest(orderRefNumber);
    }

    /**
     * Replaces only the msAddress group; the delivery group and the launch intent's extras stay as
     * they were.
     */
    public void setAddress(String address1, String address2, String landmark, String city, String state, String postalCode, String country, String contactNo) {
        this.msAddress1 = address1;
        this.msAddress2 = address2;
        this.msLandmark = landmark;
        this.msCity = city;
        this.msState = state;
        this.msPostalCode = postalCode;
        this.msCountry = country;
        this.msContactNo = contactNo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // The promo screen returns the response as JSON plus the code itself, and
                // applyPromoCode applies it like a presenter response.
                if (resultCode == RESULT_OK && data != null) {
                    String jsonApplyPromoCodeResponse = data.getStringExtra("promo_code_res");
                    msPromoCode = data.getStringExtra("applied_promocode");
                    ApplyPromoCodeResponse aPromoCodeResponse = MoneApp.getGsonWithoutExpose().fromJson(jsonApplyPromoCodeResponse, ApplyPromoCodeResponse.class);
                    applyPromoCode(aPromoCodeResponse);
                }
                break;
            case 2:

                if (resultCode == RESULT_OK) {
                    // On RESULT_OK this branch expects data with a deliveryAddress extra. The
                    // picked address's server id is saved as lastDelAdd.
                    DeliveryAddressInfo mDeliveryAddressInfo = (DeliveryAddressInfo) data.getSerializableExtra("deliveryAddress");
                    MoneApp.getSharedPreferenceEditor("user_info", MODE_PRIVATE).putString("lastDelAdd", mDeliveryAddressInfo.getServerAddressId()).apply();
                    lastUsedDeliveryAddressServerId = mDeliveryAddressInfo.getServerAddressId();
                    try {
                        Integer.parseInt(mDeliveryAddressInfo.getZip());
                    } catch (Exception e) {
                    }
                    // address2 and landmark are passed as "" for the msAddress group, while the
                    // delivery group below keeps the picked landmark.
                    setAddress(mDeliveryAddressInfo.getAddress(), "", "",
                            mDeliveryAddressInfo.getCity(), mDeliveryAddressInfo.getState(),
                            mDeliveryAddressInfo.getZip(), mDeliveryAddressInfo.getCountry(), mDeliveryAddressInfo.getContactNo());

                    msDelAddress1 = mDeliveryAddressInfo.getAddress();
                    msDelAddress2 = "";
                    msDelLandmark = mDeliveryAddressInfo.getLandmark();
                    msDelCity = mDeliveryAddressInfo.getCity();
                    msDelState = mDeliveryAddressInfo.getState();
                    msDelCountry = mDeliveryAddressInfo.getCountry();
                    msDelPostalCode = mDeliveryAddressInfo.getZip();
                    msDelContactNo = mDeliveryAddressInfo.getContactNo();
                    // Combines the msAddress group with the delivery landmark and contact number.
                    msDeliveryAddress = Utility.generateAddress(msAddress1, msAddress2, msDelLandmark,
                            msCity, msState, msCountry, msPostalCode, msContactNo);

                    DatabaseManager<DatabaseHelper> dbManager = new DatabaseManager<>();
                    DatabaseHelper dbHelper = dbManager.getHelper(PaymentActivity.this);
                    DeliveryAddressInfoDAO mDaoDeliveryAddressInfo = new DeliveryAddressInfoDAO(dbHelper);
                    // Counts the locally saved delivery addresses.
                    deliveryCount = mDaoDeliveryAddressInfo.getCount();
                    if (msDelLandmark == null) {
                        msDelLandmark = "";
                    }
                    // replaceAll removes any literal text "null" from the landmark before it is
                    // shown.
                    viewHolder.mTVDeliveryAddress.setText(msDelAddress1 + "," + msDelAddress2 + "\n" +
                            msDelLandmark.replaceAll("null", "") + "\n" + msDelCity + ", " + msDelState + ", "
                            + msDelCountry + "-" + msDelPostalCode);
                } else {

                    TextUtils.isEmpty(lastUsedDeliveryAddressServerId);

                }


                break;
            default:

                // Any other request code with RESULT_OK, such as a finished gateway screen,
                // returns the user to the marketplace.
                if (resultCode == RESULT_OK) {
                    redirectUserToMarketPlace();
                }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The focus is captured before dispatch; after dispatch, the focused view w is checked
        // against the touch.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Turns the raw touch into w's parent coordinates. For example, a field at screen x
            // 100 with left 20 and a touch at raw x 50 gives x = 50 + 20 - 100 = -30, which is
            // left of 20 and so outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // hide the keyboard when the touch ends outside the focused field
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    @Override
    public void setViewFor(int paymentStatus, int orderStatus, String orderRefNumber, String msg) {

    }

    @Override
    public void onBackPressed() {
        // Without a stored order reference the screen closes normally. With one, a Yes/No dialog
        // asks whether to cancel that order.
        String orderRefNumber = mSharedPrefUserInfo.getString("orderRef", null);
        // Set before the dialog so that a cancellation confirmed with Yes ends in leaving the
        // screen. No clears it again.
        backPressed = true;
        if (orderRefNumber == null) {
            super.onBackPressed();
        } else {
            Utility.showDialogWithTwoHandleButtonClick(this, getString(R.string.app_name_mone), getString(R.string.msg_cancel_order), getString(R.string.btn_yes), getString(R.string.btn_no),
                    124, new MyOnClick() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrderRequest(orderRefNumber);
                        }
                    }, new MyOnClick() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backPressed = false;
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void showInternetConnectionError() {
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, getString(R.string.msg_no_internet_message), Snackbar.LENGTH_LONG);
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void showProgressbar() {
        // A dialog-style progress indicator for presenter calls, separate from the inline one
        // below.
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideProgressbar() {
        Utility.hideProgressDialog();
    }

    @Override
    public void showDefaultProgressbar() {
        // Swaps the content and order bar for the inline spinner; hideDefaultProgressbar does the
        // reverse.
        viewHolder.llConfirmOrder.setVisibility(View.GONE);
        viewHolder.llContent.setVisibility(View.GONE);
        viewHolder.confirmOrderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDefaultProgressbar() {
        viewHolder.llConfirmOrder.setVisibility(View.VISIBLE);
        viewHolder.llContent.setVisibility(View.VISIBLE);
        viewHolder.confirmOrderProgress.setVisibility(View.GONE);
    }

    @Override
    public void showError(String errorMsg) {
        Utility.showSnackBar(viewHolder.mCoordinatorLayout, errorMsg, Snackbar.LENGTH_LONG);
    }

    @Override
    public void updateOrderSuccessfuly() {

    }

    @Override
    public void cancelOrderSuccessfuly() {
        // When the cancel came from a back press, the stored order preferences are cleared and the
        // user goes to the marketplace. Otherwise it came from the order button, so the reference
        // is cleared and the new order is posted.
        if (backPressed) {
            backPressed = false;
            Utility.resetQrgCodePref();
            Utility.resetCurrencyPref();
            Utility.resetDeliveryCharge();
            Utility.resetOrderRefNumber();
            redirectUserToMarketPlace();
        } else {
            // Clearing the reference first makes later order taps post directly instead of
            // cancelling again.
            mSharedPrefUserInfo.edit().putString("orderRef", null).apply();

            PostOrder();
        }
    }

    public void PostOrder() {
        // The first address group is read from the launching intent, so a newly picked address
        // reaches the order only through the msDel* arguments.
        mPresenter.orderPost(null, getIntent().getStringExtra("address1"), getIntent().getStringExtra("address2"),
                getIntent().getStringExtra("city"), getIntent().getStringExtra("state"),
                getIntent().getStringExtra("postalCode"), getIntent().getStringExtra("country"), msStoreName,
                getIntent().getStringExtra("landmark"), getIntent().getStringExtra("contactNo"), miBranchId, msCurrency, mdDeliverySurcharge,
                mdTotalPrice, mdPromoCodeDiscount, miPaymentOptionType, miStoreId, msPromoCode, DeliveryDate, DeliveryFromTime, DeliveryToTime, paymentCharges,msDelAddress1, msDelAddress2, msDelCity, msDelPostalCode, msDelState, msDelCountry, msDelLandmark, msDelContactNo, msDeviceId, miPromocodeUsageId);
    }

    @Override
    public void orderPostSuccessfuly(PlaceOrderResponse placeOrderResponse) {
        Utility.hideKeyboard(this);
        msOrderReferenceNumber = placeOrderResponse.getOrderReferenceNumber();
        // A response without a reference shows a server error and opens no gateway.
        if (TextUtils.isEmpty(msOrderReferenceNumber)) {
            Utility.showSnackBar(viewHolder.mCoordinatorLayout, getString(R.string.msg_server_error_message), Snackbar.LENGTH_LONG);
        } else {
            // commit writes synchronously, so the reference is stored before any gateway screen
            // starts. The back press and order button then know an order is pending.
            MoneApp.getSharedPreferenceEditor("user_info", MODE_PRIVATE)
                    .putString("orderRef", msOrderReferenceNumber)
                    .putString("StoreDisclaimer", placeOrderResponse.getStoreDisclaimer())
                    .commit();

            // Options 1 and 9 finish at the thanks screen; every other option opens its prepared
            // gateway intent.
            if (miPaymentOptionType == 1 || miPaymentOptionType == 9) {//cash
                redirectUserToThanksActivity(placeOrderResponse.getOrderReferenceNumber(), placeOrderResponse.getStoreDisclaimer(), MoneApp.getMyCart().getOrderInquiryType());
            } else if (miPaymentOptionType == 2) {  //paypal
                startActivity(intentPayPal);
            } else if (miPaymentOptionType == 3) {  //authorize.net
                startActivity(intentAuthorizeNet);
            } else if (miPaymentOptionType == 5) {  //payumoney
                startActivity(intentPayUMoneyPayment);
            } else if (miPaymentOptionType == 7) {  //payu
                startActivity(intentPayUPayment);
            } else if (miPaymentOptionType == 6) {  //Paytm
                startActivity(intentPayTMPayment);
            } else if (miPaymentOptionType == 4) {//bank transfer
                startActivity(intentBankTranfer);
            } else if (miPaymentOptionType == 8) {  //HDFC
                startActivity(intentHdfcPayment);
            }

        }

    }

    @Override
    public void applyPromoCode(String promoCode) {
        // Hands the code and branch id to the presenter.
        mPresenter.applyPromoCode(promoCode, miBranchId);
    }

    @Override
    public void applyPromoCode(ApplyPromoCodeResponse aPromoCodeResponse) {
        // The discount becomes both the display value and the one sent with the order.
        appliedDiscount = aPromoCodeResponse.getDiscount();
        mdPromoCodeDiscount = appliedDiscount;
        miPromocodeUsageId = aPromoCodeResponse.getPromocodeUsageId();


        // Type 29 hides the discount row and leaves the promo tax and tax row as they were, but
        // the discount is still subtracted below.
        if (aPromoCodeResponse.getPromocodetype() == 29) {
            viewHolder.mRLDiscountDetails.setVisibility(View.GONE);
        } else {
            viewHolder.mRLDiscountDetails.setVisibility(View.VISIBLE);
            viewHolder.mTVDiscountAmount.setText(CurrencyConverter.convert(msCurrency) + " " + Utility.stringToStringDecimalFormat(String.valueOf(appliedDiscount)));
            mPresenter.mPromoCodeTaxAmount = aPromoCodeResponse.getTaxAmount();
            updateTax();
        }
        viewHolder.mRLPromoApplied.setVisibility(View.VISIBLE);
        viewHolder.mRLPromoApply.setVisibility(View.GONE);
        viewHolder.mEDTPromoCode.setText("");
        // From here on displayPayable subtracts appliedDiscount.
        discountApplied = true;
        displayPayable();
    }

    @Override
    public void cancelPromoCode(CancelPromocodeResponse cancelPromocodeResponse) {

    }

    @Override
    public void onInvalidStock(final ArrayList<StockInfo> aStockInfo) {
        // For each SKU the server reports, a stock of 0 or less removes it from the cart.
        // Otherwise its quantity is cut to the available stock and it is re-added at its index.
        // SKUs not in the cart are skipped.
        for (int i = 0; i < aStockInfo.size(); i++) {
            SelectedProductInfo mSelectedProductSKUInfo = myCart.getSKUFromCart(aStockInfo.get(i).getSkuId());
            if (mSelectedProductSKUInfo != null) {
                if (aStockInfo.get(i).getStock() <= 0) {   //remove product
                    myCart.removeFromCart(myCart.getIndexOfProductSKU(aStockInfo.get(i).getSkuId()));
                } else {  //set available quantity
                    mSelectedProductSKUInfo.setQuantity(aStockInfo.get(i).getStock());
                    // Re-adding at the existing index replaces the entry. The cart date, saved
                    // copy and app-wide cart are then refreshed.
                    myCart.addToCart(mSelectedProductSKUInfo, myCart.getOrderInquiryType(), true, myCart.getIndexOfProductSKU(aStockInfo.get(i).getSkuId()), true);
                    MoneApp.setCartDate();

                    myCart.saveCartToSharedPreference();
                    MoneApp.setCart(myCart);
                }
            }
        }

        // If items remain, the order list reopens with is_invalid_stock set so the user can review
        // the changes. An empty cart gets a dialog leading to the banner list.
        if (MoneApp.getCartCount() > 0) {
            Intent mIntent = new Intent(getViewActivity(), OrderListActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.putExtra("is_invalid_stock", true);
            startActivity(mIntent);
        } else {
            Utility.showDialogWithHandleButtonClick(getViewActivity(),
                    getString(R.string.app_name_mone),
                    getString(R.string.empty_cart),
                    getString(R.string.btn_ok),
                    130,
                    new MyOnClick() {
                        @Override
                        public void onClick(DialogInterface dialog1, int which1) {
                            dialog1.dismiss();
                            redirectToBannerListActivity();
                        }
                    });
        }
    }

    @Override
    public void onDeliverySlotsRecieved(GetDeliverySlotsResponse mDeliverySlotsResponse) {
        // Each slot date goes into serverDates in server order, and its slot list goes into
        // mapSlots under the same key.
        for (int index = 0; index < mDeliverySlotsResponse.getSlotDateList().size(); index++) {
            serverDates.add(mDeliverySlotsResponse.getSlotDateList().get(index).getSlotDate());
            mapSlots.put(mDeliverySlotsResponse.getSlotDateList().get(index).getSlotDate(),
                    mDeliverySlotsResponse.getSlotDateList().get(index).getTimmingList());
        }
        String pickupOrDelivery = mSharedPrefUserInfo.getString("pickupOrDelivery", null);
        // The stored pickupOrDelivery value decides whether slots are offered: only delivery
        // orders with at least one date show the slot row.
        if (pickupOrDelivery.equals("Delivery")) {
            if (mDeliverySlotsResponse.getSlotDateList().size() >= 1) {
                viewHolder.rlDeliverySlot.setVisibility(View.VISIBLE);
                setupDeliveryslotDialog(mDeliverySlotsResponse);
                // The label reads the wheels after setupDeliveryslotDialog has set their first
                // selection.
                viewHolder.acoTVDeliveryslot.setText("Delivery Time : " + dateWheel.getSeletedItem() + ", " + timeWheel.getSeletedItem());
            } else {
                viewHolder.rlDeliverySlot.setVisibility(View.GONE);
            }
        } else if (pickupOrDelivery.equals("Pickup")) {
            viewHolder.rlDeliverySlot.setVisibility(View.GONE);
        }

    }


    /**
     * Draws one logo tile per PaymentGrid and outlines the selected one in red. It shares the
     * activity's tile list rather than copying it.
     */
    public class PaymentGridAdpter extends BaseAdapter {
        private Context mContext;
        private ArrayList<PaymentGrid> mList = new ArrayList<>();
        /**
         * -1 means nothing is selected.
         */
        int selectedItem = -1;

        public PaymentGridAdpter(Context context, ArrayList<PaymentGrid> mList) {
            this.mContext = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            // Taps are handled by position in the activity, so these two overrides return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inside the adapter, ViewHolder names its own private holder class, not the
            // activity's outer one.
            final ViewHolder holder;

            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater)
                        mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.item_payment, parent, false);
                holder = new ViewHolder();
                holder.ivPaymentGateway = convertView.findViewById(R.id.ivPaymentGateway);

                ViewGroup.LayoutParams layoutParams = holder.ivPaymentGateway.getLayoutParams();
                // Each logo is half the screen width, with a 16:9 height. For example, a 1080 px
                // screen gives 540 by 303 px, since 540 * 9 / 16 is cut to 303 by integer
                // division.
                layoutParams.width = (Utility.getScreenWidth()/2);
                layoutParams.height = (Utility.getScreenWidth()/2) * 9 /16;
                holder.ivPaymentGateway.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final PaymentGrid mPaymentGrid = mList.get(position);
            holder.ivPaymentGateway.setImageResource(mPaymentGrid.getLogo());


            // Recycled views are redrawn on every call, so only the tile at selectedItem keeps the
            // red border.
            if (position == selectedItem) {
                convertView.setBackgroundResource(R.drawable.border_rectangle_red);
            } else {
                convertView.setBackgroundResource(R.drawable.border_rectangle_gray);
            }


            return convertView;
        }


        /**
         * Records the selected position and redraws every tile.
         */
        public void setBackgrond(int selected) {
            selectedItem = selected;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            ImageView ivPaymentGateway;
        }

    }

    /**
     * Holds every view of activity_payment, bound by id through ButterKnife annotations.
     */
    static class ViewHolder {
        @BindView(R.id.grid_payment)
        GridView grid;
        @BindView(R.id.apIbtnOrder)
        ImageButton apIbtnOrder;
        @BindView(R.id.coordinatorLayout)
        CoordinatorLayout mCoordinatorLayout;
        @BindView(R.id.acoIBEditDelivery)
        CustomTextView mIBEditDelivery;
        @BindView(R.id.acoFLDelivery)
        FrameLayout acoFLDelivery;
        @BindView(R.id.acoIVCancelPromo)
        ImageView mIVPromoCancel;
        @BindView(R.id.acoIVPromoInfo)
        ImageView mIVPromoInfo;
        @BindView(R.id.acoRLDiscountDetails)
        RelativeLayout mRLDiscountDetails;
        @BindView(R.id.acoRLDeliveryCharges)
        RelativeLayout acoRLDeliveryCharges;
        @BindView(R.id.acoRLPaymentCharges)
        RelativeLayout acoRLPaymentCharges;
        @BindView(R.id.acoRLTotalTax)
        RelativeLayout acoRLTotalTax;
        @BindView(R.id.acoRLPromoApplied)
        RelativeLayout mRLPromoApplied;
        @BindView(R.id.acoRLPromoApply)
        RelativeLayout mRLPromoApply;
        @BindView(R.id.llConfirmOrder)
        RelativeLayout llConfirmOrder;
        @BindView(R.id.toolbar)
        Toolbar toolbar;
        @BindView(R.id.acoTVPaymentAmount)
        TextView acoTVPaymentAmount;
        @BindView(R.id.acoTVTotalTax)
        TextView acoTVTotalTax;
        @BindView(R.id.acoTVDeliveryslot)
        TextView acoTVDeliveryslot;
        @BindView(R.id.acoTVTotalAmount)
        CustomTextView mTVTotalAmount;
        @BindView(R.id.acoTVDeliveryAddress)
        CustomTextView mTVDeliveryAddress;
        @BindView(R.id.acoTVApplyPromo)
        CustomTextView mTVPromoApply;
        @BindView(R.id.acoTVPayableAmount)
        CustomTextView mTVPayableAmount;
        @BindView(R.id.acoTVDeliveryAmount)
        CustomTextView mTVDeliveryAmount;
        @BindView(R.id.acoTVDiscountAmount)
        CustomTextView mTVDiscountAmount;
        @BindView(R.id.confirmOrderProgress)
        ProgressBar confirmOrderProgress;
        @BindView(R.id.llContent)
        LinearLayout llContent;
        @BindView(R.id.acoEDTPromoCode)
        EditText mEDTPromoCode;
        @BindView(R.id.txtAmount)
        TextView txtAmount;
        @BindView(R.id.ivBrand)
        ImageView mIvBranding;
        @BindView(R.id.acoTVDeliveryslotEdit)
        ImageButton acoTVDeliveryslotEdit;
        @BindView(R.id.rlDeliverySlot)
        RelativeLayout rlDeliverySlot;


        ViewHolder(Activity activity) {
            // Must run after setContentView, because binding looks up each id in the activity's
            // current layout.
            ButterKnife.bind(this, activity);

            // The branding image is only ever switched on here; when the flag is off it keeps its
            // layout visibility.
            if (MoneApp.isMisBrandVisible()) {
                mIvBranding.setVisibility(View.VISIBLE);
            }
        }

    }

}
