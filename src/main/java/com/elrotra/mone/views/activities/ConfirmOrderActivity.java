/*
 * Runs the checkout step where a signed-in customer chooses pickup or delivery, a branch, a
 * delivery address and time slot, accepts the terms and moves on to payment. Once a customer id
 * exists (after login if needed), setupDeliveryUI binds the views, restores the last-used delivery
 * address and asks ConfirmOrderPresenter for store details, and displayDetails then sets the
 * starting mode. Choosing delivery passes a minimum-order check and a presenter validity check;
 * the answer arrives in onCheckValidityForDelivery, which sets the branch, charge and slot picker.
 * The active msAddress1… fields hold whichever mode was applied last, while msDel* and msPick*
 * keep copies so the other mode can be restored. The proceed button and gotoPayment save remark,
 * mode and charge to shared preferences and hand the same state to PaymentActivity.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elrotra.framework.utils.AppLog;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.CheckValidityForDeliveryResponse;
import com.elrotra.model.entities.CountryInfo;
import com.elrotra.model.entities.DeliveryAddressInfo;
import com.elrotra.model.entities.GetOrderTypeDeliveryChargeAndPaymentDetailsResponse;
import com.elrotra.model.entities.GetStoreBranchesResponse;
import com.elrotra.model.entities.TimmingList;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;
import com.elrotra.model.entities.UpdateProfileOTPResponse;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.IDialogOptionListener;
import com.elrotra.mone.mvp.presenters.ConfirmOrderPresenter;
import com.elrotra.mone.mvp.views.ConfirmOrderView;
import com.elrotra.mone.provider.db.dao.DeliveryAddressInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.CurrencyConverter;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.fragments.CountryDialogFragment;
import com.elrotra.mone.views.widgets.CustomTextView;
import com.elrotra.mone.views.widgets.ErrorView;
import com.elrotra.mone.views.widgets.WheelView;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the view for ConfirmOrderPresenter and as the listener for the country dialog, and
 * handles taps on its own widgets in onClick by switching on the view id.
 */
public class ConfirmOrderActivity extends BaseScreen implements IDialogOptionListener,
        ConfirmOrderView {
    /**
     * Request codes for startActivityForResult. onActivityResult also handles a literal request
     * code 2, which re-runs setupDeliveryUI on RESULT_OK.
     */
    private static final int REQUEST_SELECT_DELIVERY = 1;
    private static final int REQUEST_LOGIN = 153;
    private static final int REQUEST_BRANCH = 3;

    /**
     * When true, displayPayable subtracts appliedDiscount from the cart total. When false, the
     * payable amount equals the cart total.
     */
    private boolean discountApplied = false;
    /**
     * True while delivery is the active mode. setDeliveryView sets it and setPickupView and
     * restorePickup clear it; the value is sent to PaymentActivity as APPLIED_DELIVERY_CHARGES.
     */
    private boolean applyDeliveryCharges = false;
    /**
     * Branch returned by the last successful delivery validity check. It stays 0 until a check
     * succeeds, and the Delivery radio writes it as the current branch.
     */
    private int miDelBranchId;
    /**
     * Branch used for pickup. restorePickup writes it as the current branch in shared preferences
     * and in MoneApp.
     */
    private int miPickupBranchId;
    private boolean HasDeliverySlots;
    private boolean isTaxInclusive;
    private ConfirmOrderViewHolder viewHolder;

    /**
     * Number dialled by the call menu item. It holds whichever was set last: the pickup branch
     * from displayDetails, the delivery branch from a validity check, or a branch picked from the
     * list.
     */
    private String contactNumber;
    private MenuItem menuCall;
    /**
     * Sent to PaymentActivity as PromoCodeValue and subtracted by displayPayable when
     * discountApplied is set.
     */
    private double appliedDiscount;
    private int miStoreId;
    private String currencyCode;
    private int miCustomerId;

    private boolean isFromChangedBranch = false;

    private String msCustomerId;
    private String msStoreName;
    private String msAddress1;
    private String msAddress2;
    private String msLandmark;
    private String msCity;
    private String msState;
    private String msCountry;
    private String msPostalCode;
    private String msContactNo;
    private String msCountryCode;
    /**
     * Copy of the chosen delivery address, kept apart from the active msAddress1… fields.
     * Selecting delivery again puts it back through setAddress after pickup has overwritten the
     * active fields.
     */
    private String msDelAddress1;
    private String msDelAddress2;
    private String msDelCity;
    private String msDelState;
    private String msDelCountry;
    private String msDelPostalCode;
    private String msDelContactNo;
    private String msPromoCode;
    private String msDeliveryAddress = null;
    /**
     * Copy of the pickup branch address, written by setPickupView and put back by restorePickup.
     * msPickLandmark stays empty because setPickupView never sets it.
     */
    private String msPickAddress1;
    private String msPickAddress2;
    private String msPickCity;
    private String msPickState;
    private String msPickCountry;
    private String msPickPostalCode;
    private String msPickContactNo;
    private String msPickLandmark = "";
    private ConfirmOrderPresenter confirmOrderPresenter;
    /**
     * Null until a mode is applied, then "Pickup" or "Delivery". Proceed refuses to continue while
     * it is empty.
     */
    private String msOrderType = null;

    /**
     * Store and branch details from the presenter. It is null until displayDetails runs, and the
     * minimum-order, delivery-charge and proceed paths read it without a null check.
     */
    private GetOrderTypeDeliveryChargeAndPaymentDetailsResponse mDetail;

    private String loginPreference;
    boolean isFromBranchSelection = false;
    WheelView dateWheel;
    WheelView timeWheel;
    /**
     * Slot sent to PaymentActivity. setDeliveryView resets it to empty, and building the slot
     * picker sets it to the first date and first timing.
     */
    String DeliveryDate = "";
    String DeliveryFromTime = "";
    String DeliveryToTime = "";
    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    SimpleDateFormat sdfDeliverySlots = new SimpleDateFormat("E, dd MMM", Locale.ENGLISH);
    ArrayList<String> timeslots = new ArrayList<String>();

    HashMap<String, String> malDates = new HashMap<>();
    /**
     * Slot timings keyed by slot date. serverDates holds the same dates in response order, so a
     * wheel position can be turned into a key.
     */
    HashMap<String, ArrayList<TimmingList>> mapSlots = new HashMap<>();
    ArrayList<String> serverDates = new ArrayList<>();

    /**
     * Slot picker. It stays null until a validity response with slot dates arrives, which is why
     * the edit button checks it before showing it.
     */
    AlertDialog dialog;
    /**
     * Set once a delivery validity check succeeds. After that a tap on the delivery frame does
     * nothing, though the Delivery radio and the edit button still work.
     */
    boolean isChargesApplied;
    private DeliveryAddressInfoDAO deliveryAddressInfoDao;
    /**
     * Number of saved delivery addresses in the local database. When it is 0, choosing delivery
     * opens the address list instead of re-checking an address.
     */
    private int deliveryCount;
    /**
     * Set by a successful validity check and cleared when an error message contains "147". Proceed
     * with delivery is refused while it is false.
     */
    private boolean isValidDeliveryAddress = false;

    /**
     * Applies the country picked in the country dialog to the presenter's phone entry. The
     * presenter gets a new formatter, the country id and code, and the label, and the mobile field
     * is enabled.
     */
    @Override
    public void onOptionSelected(CountryInfo countryInfo) {
        confirmOrderPresenter.asYouTypeFormatter = confirmOrderPresenter.phoneUtil.getAsYouTypeFormatter(countryInfo.getCountryCode());
        confirmOrderPresenter.miCountryCode = countryInfo.getCountryId();
        confirmOrderPresenter.msCountryISD = countryInfo.getCountryCode();
        confirmOrderPresenter.setEnable(countryInfo.getCountryName() + "(" + countryInfo.getISDCode() + ")");
        confirmOrderPresenter.edEnterMobile.setEnabled(true);
        // A separate formatter instance re-formats the digits already typed, so the formatter
        // stored on the presenter gets no input from this.
        AsYouTypeFormatter formatter = confirmOrderPresenter.phoneUtil.getAsYouTypeFormatter(countryInfo.getCountryCode());

        if (!TextUtils.isEmpty(confirmOrderPresenter.edEnterMobile.getText())) {
            // Keeps only digits and dots, e.g. "(555) 123-4" becomes "5551234".
            String digits = confirmOrderPresenter.edEnterMobile.getText().toString().replaceAll("[^\\d.]", "");
            String formatedNumber = null;
            char[] digitChars = digits.toCharArray();
            // Each inputDigit call returns the whole number formatted so far, so after the loop
            // formatedNumber holds the formatting of every digit. If the text had no digits, the
            // loop never runs and the field is set to null text.
            for (int i = 0; i < (digitChars.length); i++) {
                formatedNumber = formatter.inputDigit(digitChars[i]);
                AppLog.i("AsYouTypeFormatter - formatted", formatedNumber);
            }
            // clear drops the digits the formatter has accumulated.
            formatter.clear();
            confirmOrderPresenter.edEnterMobile.setText(formatedNumber);
        }
    }

    @Override
    public void onCreate(Bundle aSavedState) {
        super.onCreate(aSavedState);
        setContentView(R.layout.activity_confirm_order);
        confirmOrderPresenter = new ConfirmOrderPresenter(this);
        // A customer id of 0, from a missing saved login or a saved id of 0, means no one is
        // signed in.
        miCustomerId = Utility.getAutoLoginDetailFromPref() != null ? Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;

        // Without a customer the screen waits for LoginRegisterActivity. onActivityResult runs
        // setupDeliveryUI on RESULT_OK and finishes the screen on any other result.
        if (miCustomerId == 0) {
            //Show login screen
            MoneApp.setPreviousActivity(ConfirmOrderActivity.this);
            Intent intent = new Intent(ConfirmOrderActivity.this, LoginRegisterActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            setupDeliveryUI();
        }
    }


    /**
     * Prepares the screen for a signed-in customer: store name and id, currency, views, toolbar,
     * last-used delivery address, then a details request. It runs from onCreate, after a
     * successful login, and for request code 2.
     */
    public void setupDeliveryUI() {
        // The presenter's store name is written to the user_info preferences and read back. A null
        // name removes the key, so msStoreName then reads "".
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("storeName", confirmOrderPresenter.getStoreName()).apply();
        msStoreName = MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getString("storeName", "");
        // These two different literals never compare equal, so the store id always comes from
        // AppConfig.STORE_ID.
        if (!"One111".equals("GRC003")) {
            miStoreId = AppConfig.STORE_ID;
        } else {
            miStoreId = MoneApp.getStaticStoreId();
        }

        // The currency must be read before initView, which formats the cart total with it.
        currencyCode = MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getString("currency", "");
        // initView creates viewHolder, which the toolbar setup below and every later view access
        // need.
        initView();
        setSupportActionBar(viewHolder.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DatabaseManager<DatabaseHelper> databaseHelperDatabaseManager = new DatabaseManager<>();
        DatabaseHelper databaseHelper = databaseHelperDatabaseManager.getHelper(this);
        deliveryAddressInfoDao = new DeliveryAddressInfoDAO(databaseHelper);
        deliveryCount = deliveryAddressInfoDao.getCount();
        // Both branches show the edit-delivery button. Only the non-empty case tries to restore
        // the last-used address.
        if (deliveryCount == 0) {
            viewHolder.mIBEditDelivery.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIBEditDelivery.setVisibility(View.VISIBLE);
            // lastDelAdd holds the server id of the address last returned from
            // DeliveryAddressActivity.
            lastUsedDeliveryAddressServerId = MoneApp.getSharedPreference("user_info",
                    Context.MODE_PRIVATE).getString("lastDelAdd", null);
            if (!TextUtils.isEmpty(lastUsedDeliveryAddressServerId)) {
                int customerId = Utility.getAutoLoginDetailFromPref().getCustomerId();
                // The address is looked up for the current customer. A missing row leaves all
                // address fields unset.
                DeliveryAddressInfo deliveryAddressInfo = deliveryAddressInfoDao.getAddressFromServerId(String.valueOf(customerId), lastUsedDeliveryAddressServerId);
                if (deliveryAddressInfo != null) {
                    // setAddress fills the active fields that generateAddress reads below. The
                    // msDel* copies keep the same values for when pickup later overwrites the
                    // active ones.
                    setAddress(deliveryAddressInfo.getAddress(), "",deliveryAddressInfo.getLandmark(),
                            deliveryAddressInfo.getCity(), deliveryAddressInfo.getState(),
                            deliveryAddressInfo.getZip(), deliveryAddressInfo.getCountry(), deliveryAddressInfo.getContactNo());
                    msDelAddress1 = deliveryAddressInfo.getAddress();
                    msDelAddress2 = "";
                    msLandmark = deliveryAddressInfo.getLandmark();
                    msDelCity = deliveryAddressInfo.getCity();
                    msDelState = deliveryAddressInfo.getState();
                    msDelCountry = deliveryAddressInfo.getCountry();
                    msDelPostalCode = deliveryAddressInfo.getZip();
                    msDelContactNo = deliveryAddressInfo.getContactNo();
                    msDeliveryAddress = Utility.generateAddress(msAddress1, msAddress2, msLandmark, msCity, msState, msCountry, msPostalCode, msContactNo);

                }
            }
        }
        // Requested last, so displayDetails already sees msDeliveryAddress when it sets the
        // starting mode.
        getDetails();
    }

    /**
     * Returns true when the customer's mobile number or email is missing, which sends proceed to
     * the profile dialog. The mobile comes from the login preferences, or from user_info when that
     * is empty, and is decrypted with CryptLibUtil.M1Decrypt. For example, an empty login mobile,
     * a stored user_info mobile and an empty email give true.
     */
    private boolean showUserProfileIfNeeded(String loginType){
        String customerMobile="";
        String loginMobile = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("customerMobile", "");
        String email = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("email", "");
        if (loginMobile != null && !TextUtils.isEmpty(loginMobile)) {
            customerMobile = CryptLibUtil.M1Decrypt(loginMobile);
        } else {
            String userMobile = MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getString("customerMobile", "");
            if (userMobile != null && !TextUtils.isEmpty(userMobile)) {
                customerMobile = CryptLibUtil.M1Decrypt(userMobile);
            }
        }
        if (TextUtils.isEmpty(customerMobile) || TextUtils.isEmpty(email)) {
            return true;
        }
        return false;
    }

    String lastUsedDeliveryAddressServerId;

    /**
     * Sets the active address fields read by generateAddress and by the PaymentActivity extras.
     * Here postal code comes before country, while generateAddress takes country before postal
     * code.
     */
    public void setAddress(String msAddress1, String msAddress2, String msLandmark, String msCity, String msState,
                           String msPostalCode, String msCountry, String msContactNo) {

        this.msAddress1 = msAddress1;
        this.msAddress2 = msAddress2;
        this.msLandmark = msLandmark;
        this.msCity = msCity;
        this.msState = msState;
        this.msPostalCode = msPostalCode;
        this.msCountry = msCountry;
        this.msContactNo = msContactNo;
    }

    /**
     * Switches the order back to pickup at the saved pickup branch and address, without the
     * delivery charge.
     */
    private void restorePickup() {
        Utility.hideSnackBar();
        msOrderType = "Pickup";
        viewHolder.mRLDeliveryCharges.setVisibility(View.INVISIBLE);
        applyDeliveryCharges = false;
        // The branch id goes both to shared preferences and to MoneApp, so both places name the
        // pickup branch.
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("branch_Id", miPickupBranchId).apply();
        MoneApp.setStaticBranchId(miPickupBranchId);
        setAddress(msPickAddress1, msPickAddress2, msPickLandmark, msPickCity, msPickState,
                msPickPostalCode, msPickCountry, msPickContactNo);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_call, menu);
        menuCall = menu.findItem(R.id.action_call);
        if(mDetail!= null) {
            if(mDetail.getContactNumber() !=null && !TextUtils.isEmpty(mDetail.getContactNumber())) {
                menuCall.setVisible(true);
            } else {
                menuCall.setVisible(false);
            }
        } else {
            menuCall.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_call) {
            if (contactNumber != null && !TextUtils.isEmpty(contactNumber)) {
                Utility.phoneCallIntent(getViewActivity(), contactNumber);
            } else {
                Utility.showSnackBar(viewHolder.coordinatorLayout,"Contact number not available",Snackbar.LENGTH_LONG);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the views under acoMainLayout, hooks up click handling, and shows the cart total and
     * payable amount. For example, a total of 12.5 shows as the currency label followed by
     * "12.50".
     */
    private void initView() {
        viewHolder = new ConfirmOrderViewHolder(findViewById(R.id.acoMainLayout));
        viewHolder.rlChangeBranch.setOnClickListener(this);
        viewHolder.acoTVChangeDeliveryslotEdit.setOnClickListener(this);
        // INVISIBLE keeps the space of the delivery-charge row in the layout, while GONE removes
        // the discount row.
        viewHolder.mRLDeliveryCharges.setVisibility(View.INVISIBLE);
        viewHolder.mRLDiscountDetails.setVisibility(View.GONE);
        viewHolder.mTVTotalAmount.setText(CurrencyConverter.convert(currencyCode) + " " + String.format("%.2f", MoneApp.getMyCart().getWholeCartTotal()));
        setListeners();
        displayPayable();

    }

    /**
     * Every listener set here routes to onClick. rlChangeBranch and the slot edit button are
     * hooked up in initView.
     */
    private void setListeners() {

        viewHolder.mFLDelivery.setOnClickListener(this);
        viewHolder.mFLPickup.setOnClickListener(this);
        viewHolder.mIBEditDelivery.setOnClickListener(this);
        viewHolder.mIBShowRoute.setOnClickListener(this);
        viewHolder.mIBProceed.setOnClickListener(this);
        viewHolder.mTVPromoApply.setOnClickListener(this);
        viewHolder.mIVPromoCancel.setOnClickListener(this);
        viewHolder.mTVTermsAndConditions.setOnClickListener(this);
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
    public void showDefaultProgressbar() {
        viewHolder.confirmOrderProgress.setVisibility(View.VISIBLE);
        viewHolder.aocRLProceed.setVisibility(View.GONE);
        viewHolder.nestedScrollHolder.setVisibility(View.GONE);
    }

    @Override
    public void hideDefaultProgressbar() {
        viewHolder.confirmOrderProgress.setVisibility(View.GONE);
        viewHolder.aocRLProceed.setVisibility(View.VISIBLE);
        viewHolder.nestedScrollHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String aErrorMsg) {
        Utility.showSnackBar(viewHolder.coordinatorLayout, aErrorMsg, Snackbar.LENGTH_LONG);
        if (aErrorMsg.contains("147")) {
           isValidDeliveryAddress = false;
           setDeliveryView();
        }
    }

    /**
     * The details could not load: aControlId 1 is no connection, any other a failure told by
     * aText. The error view takes the content's place; its Retry loads the details again.
     */
    @Override
    public void setViewFor(int aControlId, int aVisibility, String aText, String aHint) {
        final ErrorView errorView = findViewById(R.id.errorView);
        // hideDefaultProgressbar removes the spinner but also shows the content and the proceed
        // bar, so those two are hidden again right after it.
        hideDefaultProgressbar();
        viewHolder.nestedScrollHolder.setVisibility(View.GONE);
        viewHolder.aocRLProceed.setVisibility(View.GONE);
        // Only id 1 keeps config 1; every other id maps to config 3.
        errorView.setConfigFor(aControlId == 1 ? 1 : 3, aVisibility, aText);
        // Retry hides the error view and calls getDetails; nothing in this lambda shows the
        // content again.
        errorView.setOnRetryListener(() -> {
            errorView.setVisibility(View.GONE);
            getDetails();
        });
    }

    @Override
    public void openCountryDialog() {
        // The dialog is tagged with its simple class name in the support fragment manager.
        CountryDialogFragment countryDialogFragment = new CountryDialogFragment(this, this);
        countryDialogFragment.show(getSupportFragmentManager(), CountryDialogFragment.class.getSimpleName());
    }


    @Override
    public void mobileNumberError(String aMsg) {
        Utility.showSnackBar(viewHolder.coordinatorLayout, aMsg, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showInternetConnectionError() {

    }

    @Override
    public void playServiceNotAvailable(int resultCode) {
    }

    @Override
    public void unableToConnectPlayService() {
    }

    @Override
    public void onCheckValidityForDelivery(CheckValidityForDeliveryResponse aCheckValidityForDeliveryResponse) {
        isValidDeliveryAddress = true;
        this.aCheckValidityForDeliveryResponse = aCheckValidityForDeliveryResponse;
        // From here on, taps on the delivery frame no longer start new checks.
        isChargesApplied = true;
        miDelBranchId = aCheckValidityForDeliveryResponse.getBranch().getBranchId();
        contactNumber = aCheckValidityForDeliveryResponse.getBranch().getContactNumber();
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("branchContact", contactNumber).apply();

        setDeliveryView();
    }

    CheckValidityForDeliveryResponse aCheckValidityForDeliveryResponse;

    /**
     * Switches the screen to delivery. It builds and shows the address from the active fields,
     * turns on delivery charges, and applies the branch, charge and slots of the stored validity
     * response. It also runs from showError and the Delivery radio; with no stored response only
     * the address part runs.
     */
    public void setDeliveryView() {
        // setAddress must already hold the delivery address in the active fields, since
        // generateAddress reads those.
        msDeliveryAddress = Utility.generateAddress(msAddress1, msAddress2, msLandmark, msCity, msState, msCountry, msPostalCode, msContactNo);
        viewHolder.mIBEditDelivery.setText("Change");
        applyDeliveryCharges = true;
        viewHolder.mIBEditDelivery.setVisibility(View.VISIBLE);
        viewHolder.mTVDeliveryAddress.setVisibility(View.VISIBLE);
        viewHolder.mFLDelivery.setVisibility(View.VISIBLE);
        viewHolder.card_view1.setVisibility(View.VISIBLE);
        displayPayable();

        if (msDeliveryAddress != null && !TextUtils.isEmpty(msDeliveryAddress)) {
            // Any "null" text in the generated address is removed before display.
            viewHolder.mTVDeliveryAddress.setText(msDeliveryAddress.replaceAll("null", ""));
            viewHolder.mTVDeliveryAddress.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTVDeliveryAddress.setVisibility(View.GONE);
        }
        msOrderType = "Delivery";
        // The chosen slot is cleared here. The slot block below sets it to the first slot again
        // when slots exist.
        DeliveryDate = "";
        DeliveryFromTime = "";
        DeliveryToTime = "";
        if(aCheckValidityForDeliveryResponse !=null)
        {
            OrderAmount = aCheckValidityForDeliveryResponse.getOrderAmount();
            DeliveryType = aCheckValidityForDeliveryResponse.getDeliveryType();
            HasDeliverySlots = aCheckValidityForDeliveryResponse.getBranch().isHasDeliverySlots();
            // For delivery types other than 3 the response's charge always applies. For type 3 the
            // charge is dropped once the cart reaches OrderAmount: with OrderAmount 50, a cart of
            // 40 keeps the charge, while a cart of 50 or 60 gets 0.0.
            if (DeliveryType != 3) {
                mDetail.setDeliveryCharge(aCheckValidityForDeliveryResponse.getDeliveryCharge());
            } else {
                if (MoneApp.getMyCart().getWholeCartTotal() < OrderAmount) {
                    mDetail.setDeliveryCharge(aCheckValidityForDeliveryResponse.getDeliveryCharge());

                } else {
                    mDetail.setDeliveryCharge(0.0);
                }
            }
            // The delivery branch becomes the current branch in preferences and in MoneApp.
            MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("branch_Id", aCheckValidityForDeliveryResponse.getBranch().getBranchId()).apply();
            MoneApp.setStaticBranchId(aCheckValidityForDeliveryResponse.getBranch().getBranchId());

            if (aCheckValidityForDeliveryResponse.getSlotDateList() != null && aCheckValidityForDeliveryResponse.getSlotDateList().size() > 0) {// Display Delivery Slots
                viewHolder.CarddelSlot.setVisibility(View.VISIBLE);
                hideProgressbar();
                // Both collections are rebuilt from the response, in order. If a date appears
                // twice, serverDates lists it twice while mapSlots keeps the later timing list for
                // that date.
                serverDates.clear();
                mapSlots.clear();
                for (int i = 0; i < aCheckValidityForDeliveryResponse.getSlotDateList().size(); i++) {
                    serverDates.add(aCheckValidityForDeliveryResponse.getSlotDateList().get(i).getSlotDate());
                    mapSlots.put(aCheckValidityForDeliveryResponse.getSlotDateList().get(i).getSlotDate(), aCheckValidityForDeliveryResponse.getSlotDateList().get(i).getTimmingList());
                }
                Log.d("mapslots", mapSlots.toString());
                // The picker must be built before the label below, since it creates dateWheel and
                // timeWheel and selects their first items.
                setupDeliveryslotDialog();
                viewHolder.acoTVDeliveryslot.setText(dateWheel.getSeletedItem() + ", " + timeWheel.getSeletedItem());
            } else {//Hide Delivery Slots
                viewHolder.CarddelSlot.setVisibility(View.GONE);
            }

            // An empty branch area name shows the icon in place of the text label.
            if (TextUtils.isEmpty(aCheckValidityForDeliveryResponse.getBranch().getBranchAreaName())) {
                viewHolder.acoTVChangeBranch.setVisibility(View.GONE);
                viewHolder.acoICChangeBranch.setVisibility(View.VISIBLE);
            } else {
                viewHolder.acoTVChangeBranch.setVisibility(View.VISIBLE);
                viewHolder.acoICChangeBranch.setVisibility(View.GONE);
                viewHolder.acoTVChangeBranch.setText(aCheckValidityForDeliveryResponse.getBranch().getBranchAreaName());
            }
        }
    }

    /**
     * Builds the date and time picker for delivery slots from serverDates and mapSlots without
     * showing it, and makes the first date and its first timing the chosen slot. It needs
     * serverDates to be non-empty and the first date's timing list to be non-empty, since it reads
     * index 0 of both.
     */
    public void setupDeliveryslotDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Schedule Date & Time");
        builder.setCancelable(true);
        View wheelView = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);
        dateWheel = wheelView.findViewById(R.id.wheel_view_wv);
        timeWheel = wheelView.findViewById(R.id.wheel_view_wv1);
        dateWheel.setOffset(1);
        dateWheel.setItems(serverDates);
        dateWheel.setSeletion(0);
        ArrayList<TimmingList> lists = mapSlots.get(serverDates.get(0));
        // These defaults are what PaymentActivity receives if the customer never opens the picker
        // or cancels it.
        DeliveryDate = serverDates.get(0);
        DeliveryFromTime = lists.get(0).getFromTime();
        DeliveryToTime = lists.get(0).getToTime();
        ArrayList<String> servertime = new ArrayList<>();
        for (int i = 0; i < lists.size(); i++) {
            // Each wheel item joins the from-time and to-time with "-", e.g. "10:00-12:00".
            String timeslot = lists.get(i).getFromTime() + "-" + lists.get(i).getToTime();
            servertime.add(timeslot);
        }
        timeWheel.setItems(servertime);
        timeWheel.setSeletion(0);
        dateWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // selectedIndex minus one is the position in serverDates, so selectedIndex 2 reads
                // serverDates.get(1). The time wheel is refilled and reset to its first item, but
                // the chosen slot changes only on Done.
                ArrayList<TimmingList> lists1 = mapSlots.get(serverDates.get(selectedIndex - 1));
                ArrayList<String> servertime1 = new ArrayList<>();
                for (int i = 0; i < lists1.size(); i++) {
                    String timeslot = lists1.get(i).getFromTime() + "-" + lists1.get(i).getToTime();
                    servertime1.add(timeslot);
                }
                timeWheel.setItems(servertime1);
                timeWheel.setSeletion(0);
            }
        });
        timeWheel.setOffset(1);
        timeWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                timeIndex = selectedIndex - 1;
            }
        });
        builder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Done reads both wheels and splits the time item on "-". "10:00-12:00" gives the
                // from-time "10:00" at index 0 and the to-time "12:00" at index 1.
                DeliveryDate = dateWheel.getSeletedItem();
                String[] time = timeWheel.getSeletedItem().split("-");
                DeliveryFromTime = time[0];
                DeliveryToTime = time[1];
                viewHolder.acoTVDeliveryslot.setText(DeliveryDate + ", " + timeWheel.getSeletedItem());
            }
        });
        builder.setView(wheelView);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel keeps the slot chosen before.
                dialog.cancel();
            }
        });
        // Only created here; the slot edit button shows it.
        dialog = builder.create();
    }


    @Override
    public void onSkipProfile() {
        confirmOrderPresenter.closeUpdateProfileDialog();
        gotoPayment();
    }


    @Override
    public void onUpdateProfile(UpdateCustomerInfoResponse aUpdateCustomerInfoResponse) {
        confirmOrderPresenter.closeUpdateProfileDialog();
        gotoPayment();
    }

    private double pickupLat;
    private double pickupLong;
    private int timeIndex;
    Double OrderAmount;
    int DeliveryType;

    @Override
    public void displayDetails(GetOrderTypeDeliveryChargeAndPaymentDetailsResponse aDetail) {
        mDetail = aDetail;
        isTaxInclusive = mDetail.isTaxInclusive();

        if (aDetail.getContactNumber() != null) {
            MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("branchContact", aDetail.getContactNumber()).apply();
            // Re-runs onCreateOptionsMenu, which now sees mDetail.
            invalidateOptionsMenu();
        }
        if (TextUtils.isEmpty(confirmOrderPresenter.getStoredBranchName())) {
            viewHolder.acoTVChangeBranch.setVisibility(View.GONE);
            viewHolder.acoICChangeBranch.setVisibility(View.VISIBLE);
        } else {
            viewHolder.acoTVChangeBranch.setVisibility(View.VISIBLE);
            viewHolder.acoICChangeBranch.setVisibility(View.GONE);
            viewHolder.acoTVChangeBranch.setText(confirmOrderPresenter.getStoredBranchName());
        }

        if (!mDetail.isPickUpAvailable()) {
            viewHolder.rbPickup.setVisibility(View.GONE);
        } else {
            viewHolder.rbPickup.setVisibility(View.VISIBLE);
        }
        if (!mDetail.isDeliveryAvailable()) {
            viewHolder.rbDelivery.setVisibility(View.GONE);
            viewHolder.card_view1.setVisibility(View.GONE);
        } else {
            viewHolder.rbDelivery.setVisibility(View.VISIBLE);
        }
        if (aDetail.isPickUpAvailable()) {
            viewHolder.rlChangeBranch.setVisibility(View.GONE);
        }

        if (aDetail.isPickUpAvailable()) {
            viewHolder.mFLPickup.setVisibility(View.VISIBLE);
            // setPickupView overwrites the active address fields with the branch address. A
            // restored delivery address then survives only in msDel* and msDeliveryAddress.
            miPickupBranchId = mDetail.getBranchInfo().getBranchId();
            contactNumber = mDetail.getBranchInfo().getContactNumber();
            MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("branch_Id", miPickupBranchId).apply();
            MoneApp.setStaticBranchId(miPickupBranchId);
            setPickupView(mDetail.getBranchInfo());
        } else viewHolder.mFLPickup.setVisibility(View.GONE);

        if (aDetail.isDeliveryAvailable()) {
            viewHolder.mFLDelivery.setVisibility(View.VISIBLE);
            if (msDeliveryAddress != null && !TextUtils.isEmpty(msDeliveryAddress)) {
                viewHolder.mTVDeliveryAddress.setText(msDeliveryAddress);
            } else {
                viewHolder.mTVDeliveryAddress.setVisibility(View.GONE);
            }

            // In a store with delivery only, a known address triggers a click on the delivery
            // frame, which runs the minimum-order and validity checks in onClick. Without a known
            // address the button reads "Add".
            if (!aDetail.isPickUpAvailable()) {
                if (TextUtils.isEmpty(msDeliveryAddress)) {
                    viewHolder.mIBEditDelivery.setVisibility(View.VISIBLE);
                    viewHolder.mIBEditDelivery.setText("Add");
                } else {
                    viewHolder.mIBEditDelivery.setVisibility(View.VISIBLE);
                    viewHolder.mIBEditDelivery.setText("Change");
                    viewHolder.mFLDelivery.performClick();
                }
            }
            if (TextUtils.isEmpty(msDeliveryAddress)) {
                viewHolder.mIBEditDelivery.setVisibility(View.VISIBLE);
            }

        } else {
            viewHolder.mFLDelivery.setVisibility(View.GONE);
        }

        // With exactly one mode on offer, the radio group is hidden and the toolbar names that
        // mode. With both or neither, the combined title is used and the radio group stays
        // visible.
        if (aDetail.isDeliveryAvailable() && !aDetail.isPickUpAvailable()) {
            viewHolder.toolBar.setTitle(R.string.delivery_label);
            viewHolder.rgOrderType.setVisibility(View.GONE);
        } else if (!(aDetail.isDeliveryAvailable()) && aDetail.isPickUpAvailable()) {
            viewHolder.toolBar.setTitle(R.string.pickup_label);
            viewHolder.rgOrderType.setVisibility(View.GONE);
        } else {
            viewHolder.toolBar.setTitle(R.string.label_del_pickup);
        }

    }

    @Override
    public void getDetails() {

        // The store id must be set on the presenter before it loads.
        confirmOrderPresenter.setStoreId(miStoreId);
        confirmOrderPresenter.getDetails();

    }

    @Override
    public void onOTPSuccessfullySent(UpdateProfileOTPResponse aUpdateProfileOTPResponse) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bus registration is paired with onPause, so the presenter stays registered only while
        // this screen is resumed.
        confirmOrderPresenter.registerBus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        confirmOrderPresenter.unRegisterBus();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // Opens the store's terms page in WebviewActivity, using a URL built from the
            // dashboard URL and AppConfig.STORE_ID.
            case R.id.txtViewTermsAndConditions:
                Intent termsAndConditionNotice = new Intent(getViewActivity(), WebviewActivity.class);
                termsAndConditionNotice.putExtra("URL", MoneApp.getDashboardUrl() + "store/DisplayTermsAndConditions?STOREID=" + AppConfig.STORE_ID);
                termsAndConditionNotice.putExtra("URL_TITLE", "Terms and Conditions");
                startActivity(termsAndConditionNotice);
                break;
            // Both branch buttons start the branch list with the same extras. The picked branch
            // returns under REQUEST_BRANCH and becomes the pickup branch.
            case R.id.rlChangeBranch:
                isFromChangedBranch = true;
                Intent intent = new Intent(this, BranchListActivity.class);
                intent.putExtra("productId", 0);
                intent.putExtra("Is_From_Attribute", false);
                intent.putExtra("StoreId", miStoreId);
                intent.putExtra("add_more", 1);
                intent.putExtra("OpenProductInfo", true);
                intent.putExtra("isQRCodeScanned", true);
                intent.putExtra("is_from_confirm_order", true);
                startActivityForResult(intent, REQUEST_BRANCH);
                break;

            case R.id.acoIBShowRoute:
                Intent intent1 = new Intent(this, BranchListActivity.class);
                intent1.putExtra("productId", 0);
                intent1.putExtra("Is_From_Attribute", false);
                intent1.putExtra("StoreId", miStoreId);
                intent1.putExtra("add_more", 1);
                intent1.putExtra("OpenProductInfo", true);
                intent1.putExtra("isQRCodeScanned", true);
                intent1.putExtra("is_from_confirm_order", true);
                startActivityForResult(intent1, REQUEST_BRANCH);
                break;
            case R.id.acoTVChangeDeliveryslotEdit:
                // The slot picker exists only after a validity response with slots.
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.acoFLDelivery:
                // Ignored once a validity check has succeeded. Otherwise: below the minimum order
                // a snackbar states the minimum; with saved addresses and a known address, that
                // address goes back into the active fields and is checked again; in every other
                // case the address list opens.
                if (!isChargesApplied) {
                    boolean checkIfDeliveryValid = checkIfDeliveryValid();
                    if (checkIfDeliveryValid) {
                        msOrderType = "Delivery";
                        if (deliveryCount != 0 && !TextUtils.isEmpty(msDeliveryAddress)) {
                            setAddress(msDelAddress1, msDelAddress2, msLandmark, msDelCity, msDelState,
                                    msDelPostalCode, msDelCountry, msDelContactNo);

                            // A postal code that is not a plain integer, such as "SW1A 1AA" or
                            // null, is sent as 0.
                            int postalCode = 0;
                            try {
                                postalCode = Integer.parseInt(msDelPostalCode);
                            } catch (Exception e) {
                            }

                            confirmOrderPresenter.checkValidityForDelivery(postalCode, msDelCountry, lastUsedDeliveryAddressServerId);
                        } else {
                            Intent intent2 = new Intent(this, DeliveryAddressActivity.class);
                            intent2.putExtra("deliveryListScreenOpenedFromSettingMenu", 1);
                            startActivityForResult(intent2, REQUEST_SELECT_DELIVERY);
                        }
                    } else {
                        showDeliveryError();
                    }
                }
                break;

            case R.id.acoIBEditDelivery:
                // Unlike the frame, this button always opens the address list, though still only
                // when the minimum order is met.
                boolean checkIfDeliveryValid1 = checkIfDeliveryValid();
                if (checkIfDeliveryValid1) {
                    Intent intent2 = new Intent(this, DeliveryAddressActivity.class);
                    intent2.putExtra("deliveryListScreenOpenedFromSettingMenu", 1);
                    startActivityForResult(intent2, REQUEST_SELECT_DELIVERY);
                } else {
                    showDeliveryError();
                }
                break;

            case R.id.acoFLPickup:
                // With no pickup address yet, a branch must be chosen first; otherwise the order
                // switches to pickup at the saved branch and address, and the delivery charge is
                // dropped.
                isFromChangedBranch = false;
                if (viewHolder.mTVPickupAddress.getText() == null || "".equalsIgnoreCase(viewHolder.mTVPickupAddress.getText().toString().trim())) {
                    Intent branchListIntent = new Intent(this, BranchListActivity.class);
                    branchListIntent.putExtra("productId", 0);
                    branchListIntent.putExtra("Is_From_Attribute", false);
                    branchListIntent.putExtra("StoreId", miStoreId);
                    branchListIntent.putExtra("add_more", 1);
                    branchListIntent.putExtra("OpenProductInfo", true);
                    branchListIntent.putExtra("isQRCodeScanned", true);
                    branchListIntent.putExtra("is_from_confirm_order", true);
                    startActivityForResult(branchListIntent, REQUEST_BRANCH);
                } else {
                    restorePickup();
                }
                break;
            // Checks run in this order: terms accepted, a mode chosen, a delivery address present
            // and validated, then a complete profile. Only after all of them are the remark, mode,
            // charge and store id saved and PaymentActivity started.
            case R.id.acoIBProceed:
                if (viewHolder.mCBTermsAndCondition.isChecked()) {
                    if (!TextUtils.isEmpty(msOrderType)) {
                        if (msOrderType == "Delivery" && TextUtils.isEmpty(msDeliveryAddress)) {
                            Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.error_msg_select_delivery), Snackbar.LENGTH_LONG);
                        } else if (msOrderType == "Delivery" && !isValidDeliveryAddress) {
                            Toast.makeText(this, getString(R.string.error_msg_select_valid_delivery), Toast.LENGTH_LONG).show();
                        } else if (showUserProfileIfNeeded("social_login")) {
                            confirmOrderPresenter.showUpdateProfileOTPDialog();
                        } else {
                            float orderCharge;
                            // Pickup orders store a charge of 0; delivery orders store mDetail's
                            // charge as a float.
                            if (msOrderType.equals("Pickup")) {
                                orderCharge = 0;
                            } else {
                                orderCharge = (float) mDetail.getDeliveryCharge();
                            }
                            // commit writes synchronously, so these values are stored before
                            // PaymentActivity starts.
                            MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("remark", viewHolder.mEDTCustomerNote.getText().toString().trim()).putString("pickupOrDelivery", msOrderType).putFloat("deliveryCharge", orderCharge).putInt("storeId", miStoreId).commit();
                            // An empty cart goes to redirectUserToMarketPlace instead of payment.
                            if (MoneApp.getCartCount() > 0) {
                                Intent paymentActivity = new Intent(this, PaymentActivity.class);
                                paymentActivity.putExtra("address1", msAddress1);
                                paymentActivity.putExtra("address2", msAddress2);
                                paymentActivity.putExtra("landmark", msLandmark);
                                paymentActivity.putExtra("city", msCity);
                                paymentActivity.putExtra("state", msState);
                                paymentActivity.putExtra("postalCode", msPostalCode);
                                paymentActivity.putExtra("country", msCountry);
                                paymentActivity.putExtra("contactNo", msContactNo);
                                paymentActivity.putExtra("PromoCode", msPromoCode);
                                paymentActivity.putExtra("PromoCodeValue", appliedDiscount);
                                paymentActivity.putExtra("APPLIED_DELIVERY_CHARGES", applyDeliveryCharges);
                                paymentActivity.putExtra("DELIVERY_CHARGES", mDetail.getDeliveryCharge());
                                paymentActivity.putExtra("is_tax_inclusive", mDetail.isTaxInclusive());

                                paymentActivity.putExtra("delivery_date", DeliveryDate);
                                paymentActivity.putExtra("delivery_from_time", DeliveryFromTime);
                                paymentActivity.putExtra("delivery_to_time", DeliveryToTime);
                                paymentActivity.putExtra("pickupOrDelivery", msOrderType);
                                // Payment details and the slot list are passed as JSON made with
                                // ModelApp's Gson.
                                paymentActivity.putExtra("PaymentDetailValue", ModelApp.getGsonWithoutExpose().toJson(mDetail.getObjPaymentDetails()));
                                paymentActivity.putExtra("Has_Delivery_Slots", mDetail.isHasDeliverySlots());
                                paymentActivity.putExtra("Delivery_Accept_Period",mDetail.getDeliveryAcceptPeriod());

                                paymentActivity.putExtra("DELIVERY_SLOTS", ModelApp.getGsonWithoutExpose().toJson(mDetail.getSlotList()));

                                startActivity(paymentActivity);
                            } else {
                                redirectUserToMarketPlace();
                            }
                        }
                    } else if (!mDetail.isPickUpAvailable()) {
                        Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.error_msg_select_delivery), Snackbar.LENGTH_LONG);
                    } else {
                        Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.error_msg_pickup_delivery), Snackbar.LENGTH_LONG);
                    }
                } else {
                    Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.msg_term_condtn), Snackbar.LENGTH_LONG);
                }
                break;

        }
    }
    /**
     * Parses a branch from its JSON. It returns null for null or empty input.
     */
    public static GetStoreBranchesResponse.StoreBranches getBranchObj(String aJSONItem) {
        if (!TextUtils.isEmpty(aJSONItem)) {
            return ModelApp.getGsonWithoutExpose().fromJson(aJSONItem, GetStoreBranchesResponse.StoreBranches.class);
        }
        return null;
    }
    /**
     * Runs the same save-and-start steps as the proceed button and is reached after the profile
     * dialog. It skips the delivery-validity and profile checks that proceed applies.
     */
    private void gotoPayment() {
        if (viewHolder.mCBTermsAndCondition.isChecked()) {
            if (!TextUtils.isEmpty(msOrderType)) {
                if (msOrderType == "Delivery" && TextUtils.isEmpty(msDeliveryAddress)) {

                    Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.error_msg_select_delivery), Snackbar.LENGTH_LONG);
                } else {
                    float orderCharge;
                    if (msOrderType.equals("Pickup")) {
                        orderCharge = 0;
                    } else {
                        orderCharge = (float) mDetail.getDeliveryCharge();
                    }
                    MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("remark", viewHolder.mEDTCustomerNote.getText().toString().trim()).putString("pickupOrDelivery", msOrderType).putFloat("deliveryCharge", orderCharge).putInt("storeId", miStoreId).commit();
                    if (MoneApp.getCartCount() > 0) {
                        Intent paymentActivity = new Intent(this, PaymentActivity.class);
                        paymentActivity.putExtra("address1", msAddress1);
                        paymentActivity.putExtra("address2", msAddress2);
                        paymentActivity.putExtra("landmark", msLandmark);
                        paymentActivity.putExtra("city", msCity);
                        paymentActivity.putExtra("state", msState);
                        paymentActivity.putExtra("postalCode", msPostalCode);
                        paymentActivity.putExtra("country", msCountry);
                        paymentActivity.putExtra("contactNo", msContactNo);
                        paymentActivity.putExtra("PromoCode", msPromoCode);
                        paymentActivity.putExtra("PromoCodeValue", appliedDiscount);
                        paymentActivity.putExtra("APPLIED_DELIVERY_CHARGES", applyDeliveryCharges);
                        paymentActivity.putExtra("DELIVERY_CHARGES", mDetail.getDeliveryCharge());
                        paymentActivity.putExtra("is_tax_inclusive", mDetail.isTaxInclusive());

                        paymentActivity.putExtra("Has_Delivery_Slots", mDetail.isHasDeliverySlots());
                        paymentActivity.putExtra("Delivery_Accept_Period", mDetail.getDeliveryAcceptPeriod());
                        paymentActivity.putExtra("PromoCodeValue", appliedDiscount);
                        paymentActivity.putExtra("PaymentDetailValue", ModelApp.getGsonWithoutExpose().toJson(mDetail.getObjPaymentDetails()));

                        paymentActivity.putExtra("delivery_date", DeliveryDate);
                        paymentActivity.putExtra("delivery_from_time", DeliveryFromTime);
                        paymentActivity.putExtra("delivery_to_time", DeliveryToTime);
                        paymentActivity.putExtra("pickupOrDelivery", msOrderType);
                        paymentActivity.putExtra("DELIVERY_SLOTS", ModelApp.getGsonWithoutExpose().toJson(mDetail.getSlotList()));
                        startActivity(paymentActivity);
                    } else {
                        redirectUserToMarketPlace();
                    }
                }
            } else {
                Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.error_msg_pickup_delivery), Snackbar.LENGTH_LONG);
            }
        } else {
            Utility.showSnackBar(viewHolder.coordinatorLayout, getString(R.string.msg_term_condtn), Snackbar.LENGTH_LONG);
        }

    }


    /**
     * The message reads "Minimum order value:", then on a new line the currency label and the
     * formatted minimum. Its snackbar is indefinite, and the pickup paths call
     * Utility.hideSnackBar.
     */
    private void showDeliveryError() {
        String message = "Minimum order value:"+"\n" + CurrencyConverter.convert(currencyCode) + " " + Utility.stringToStringDecimalFormat(String.valueOf(mDetail.getMinimumDeliveryOrderValue()));
        Utility.showSnackBar(viewHolder.coordinatorLayout, message, Snackbar.LENGTH_INDEFINITE);

    }

    /**
     * Delivery is allowed when the cart total reaches the store minimum, and equality counts: with
     * a minimum of 20, a total of 20 passes and 19.99 fails. mDetail must already be loaded.
     */
    private boolean checkIfDeliveryValid() {
        if (MoneApp.getMyCart().getWholeCartTotal() >= mDetail.getMinimumDeliveryOrderValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With a discount of 15 on a total of 100, this shows "85.00". No lower bound is applied, so a
     * discount above the total shows a negative amount.
     */
    private void displayPayable() {
        double cartTotal = MoneApp.getMyCart().getWholeCartTotal();
        double payableAmount = 0;
        if (discountApplied) {
            payableAmount = cartTotal - appliedDiscount;
            viewHolder.mTVPayableAmount.setText(CurrencyConverter.convert(currencyCode) + " " + String.format("%.2f", payableAmount));
        } else {
            viewHolder.mTVPayableAmount.setText(CurrencyConverter.convert(currencyCode) + " " + String.format("%.2f", cartTotal));

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    /**
     * Makes a branch the pickup choice. It saves the branch through the presenter, keeps its
     * coordinates, fills both the active and the msPick* address fields, switches to pickup
     * without a delivery charge, and makes it the current branch.
     */
    public void setPickupView(GetStoreBranchesResponse.StoreBranches aStoreBranches) {
        confirmOrderPresenter.saveStoreToSharedPreference(aStoreBranches);
        pickupLat = aStoreBranches.getLatitude();
        pickupLong = aStoreBranches.getLongitude();
        // The show-route button appears only when the store has several branches; INVISIBLE keeps
        // its space.
        if (mDetail.isHasMultipleBranch()) {
            viewHolder.mIBShowRoute.setVisibility(View.VISIBLE);

        } else {
            viewHolder.mIBShowRoute.setVisibility(View.INVISIBLE);
        }
        // These active values are replaced by the setAddress call below, which also clears
        // msLandmark. The pickup text therefore uses address1 and address2 as separate parts.
        msAddress1 = aStoreBranches.getAddress1() + aStoreBranches.getAddress2();
        msAddress2 = "";
        msCity = aStoreBranches.getCity();
        msState = aStoreBranches.getState();
        msCountry = aStoreBranches.getCountry();
        msPostalCode = aStoreBranches.getPostalCode();
        msContactNo = aStoreBranches.getContactNumber();

        msPickAddress1 = aStoreBranches.getAddress1();
        msPickAddress2 = aStoreBranches.getAddress2();
        msPickCity = aStoreBranches.getCity();
        msPickState = aStoreBranches.getState();
        msPickCountry = aStoreBranches.getCountry();
        msPickPostalCode = aStoreBranches.getPostalCode();
        msPickContactNo = aStoreBranches.getContactNumber();
        miPickupBranchId = aStoreBranches.getBranchId();

        Utility.hideSnackBar();
        msOrderType = "Pickup";
        setAddress(aStoreBranches.getAddress1(), aStoreBranches.getAddress2(), "", aStoreBranches.getCity(),
                aStoreBranches.getState(), aStoreBranches.getPostalCode(), aStoreBranches.getCountry(), aStoreBranches.getContactNumber());
        String pickUpAddress = Utility.generateAddress(msAddress1, msAddress2, msLandmark, msCity, msState, msCountry, msPostalCode, msContactNo);
        viewHolder.mTVPickupAddress.setText(pickUpAddress);
        viewHolder.mRLDeliveryCharges.setVisibility(View.INVISIBLE);
        viewHolder.card_view1.setVisibility(View.GONE);
        applyDeliveryCharges = false;
        if (TextUtils.isEmpty(aStoreBranches.getBranchAreaName())) {
            viewHolder.acoTVChangeBranch.setVisibility(View.GONE);
            viewHolder.acoICChangeBranch.setVisibility(View.VISIBLE);
        } else {
            viewHolder.acoTVChangeBranch.setVisibility(View.VISIBLE);
            viewHolder.acoICChangeBranch.setVisibility(View.GONE);
            viewHolder.acoTVChangeBranch.setText(aStoreBranches.getBranchAreaName());
        }
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("branch_Id", aStoreBranches.getBranchId()).apply();
        MoneApp.setStaticBranchId(aStoreBranches.getBranchId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_DELIVERY:
                if (resultCode == RESULT_OK) {
                    // The chosen address is remembered as lastDelAdd, loaded into the active and
                    // msDel* fields, and sent for a validity check. Its result arrives in
                    // onCheckValidityForDelivery or showError.
                    DeliveryAddressInfo deliveryAddressInfo = (DeliveryAddressInfo) data
                            .getSerializableExtra("deliveryAddress");
                    MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("lastDelAdd", deliveryAddressInfo.getServerAddressId()).apply();
                    lastUsedDeliveryAddressServerId = deliveryAddressInfo.getServerAddressId();
                    int postalCode = 0;
                    try {
                        postalCode = Integer.parseInt(deliveryAddressInfo.getZip());
                    } catch (Exception e) {

                    }

                    // setAddress clears msLandmark, and the next lines set it again to the
                    // address's landmark before msDeliveryAddress is built, so the landmark is
                    // part of the text.
                    setAddress(deliveryAddressInfo.getAddress(), "", "", deliveryAddressInfo.getCity(),
                            deliveryAddressInfo.getState(), deliveryAddressInfo.getZip(),
                            deliveryAddressInfo.getCountry(), deliveryAddressInfo.getContactNo());
                    msDelAddress1 = deliveryAddressInfo.getAddress();
                    msDelAddress2 = "";
                    msLandmark = deliveryAddressInfo.getLandmark();
                    msDelCity = deliveryAddressInfo.getCity();
                    msDelState = deliveryAddressInfo.getState();
                    msDelCountry = deliveryAddressInfo.getCountry();
                    msDelPostalCode = deliveryAddressInfo.getZip();
                    msDelContactNo = deliveryAddressInfo.getContactNo();

                    msDeliveryAddress = Utility.generateAddress(msAddress1, msAddress2, msLandmark, msCity, msState, msCountry, msPostalCode, msContactNo);
                    DatabaseManager<DatabaseHelper> databaseHelperDatabaseManager = new DatabaseManager<>();
                    DatabaseHelper databaseHelper = databaseHelperDatabaseManager.getHelper(this);
                    DeliveryAddressInfoDAO deliveryAddressInfoDao = new DeliveryAddressInfoDAO(databaseHelper);
                    // deliveryCount is refreshed from the database. The local DAO here shadows the
                    // field of the same name.
                    deliveryCount = deliveryAddressInfoDao.getCount();
                    confirmOrderPresenter.checkValidityForDelivery(postalCode, deliveryAddressInfo.getCountry(), lastUsedDeliveryAddressServerId);
                } else {
                    // Cancelled with no address ever chosen: checking the Pickup radio runs the
                    // group listener's pickup branch.
                    if (TextUtils.isEmpty(lastUsedDeliveryAddressServerId)) {
                        viewHolder.rbPickup.setChecked(true);
                    }
                }
                break;
            // Request code 2 rebuilds the whole screen on success.
            case 2:
                if (resultCode == RESULT_OK)
                    setupDeliveryUI();
                break;
            case REQUEST_LOGIN:
                if (resultCode == RESULT_OK) {
                    // A fresh presenter is created before setup; cancelling login closes this
                    // screen.
                    confirmOrderPresenter = new ConfirmOrderPresenter(this);
                    setupDeliveryUI();
                } else {
                    finish();
                }
                break;
            case REQUEST_BRANCH:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // getBranchObj returns null for an empty extra and the next line reads it
                        // without a check, so RESULT_OK here needs a non-empty CATALOG_BRANCH_ID.
                        GetStoreBranchesResponse.StoreBranches branchObj = getBranchObj(data.getStringExtra("CATALOG_BRANCH_ID"));
                        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putString("branchContact", branchObj.getContactNumber()).apply();
                        miPickupBranchId = branchObj.getBranchId();
                        contactNumber = branchObj.getContactNumber();
                        setPickupView(branchObj);
                        // If Pickup was not checked, the group listener's pickup branch runs. The
                        // pickup text is filled by now, so it calls restorePickup.
                        viewHolder.rbPickup.setChecked(true);
                        invalidateOptionsMenu();
                    }

                }
                break;
        }
    }


    /**
     * Holds the screen's widgets. As an inner class, its radio listener reads and writes the
     * activity's order state directly.
     */
    class ConfirmOrderViewHolder {
        @BindView(R.id.acoRLDeliveryCharges)
        RelativeLayout mRLDeliveryCharges;
        @BindView(R.id.acoRLDiscountDetails)
        RelativeLayout mRLDiscountDetails;
        @BindView(R.id.toolbar)
        Toolbar toolBar;
        @BindView(R.id.acoTVTotalAmount)
        CustomTextView mTVTotalAmount;
        @BindView(R.id.acoTVPayableAmount)
        CustomTextView mTVPayableAmount;
        @BindView(R.id.acoTVDeliveryAmount)
        CustomTextView mTVDeliveryAmount;
        @BindView(R.id.acoTVDiscountAmount)
        CustomTextView mTVDiscountAmount;
        @BindView(R.id.acoEDTPromoCode)
        EditText mEDTPromoCode;
        @BindView(R.id.acoTVApplyPromo)
        CustomTextView mTVPromoApply;
        @BindView(R.id.acoIVPromoInfo)
        ImageView mIVPromoInfo;
        @BindView(R.id.acoEDTCustomerNote)
        EditText mEDTCustomerNote;
        @BindView(R.id.acoIBProceed)
        ImageButton mIBProceed;
        @BindView(R.id.acoFLDelivery)
        FrameLayout mFLDelivery;
        @BindView(R.id.acoFLPickup)
        FrameLayout mFLPickup;
        @BindView(R.id.acoIBEditDelivery)
        TextView mIBEditDelivery;
        @BindView(R.id.acoIBShowRoute)
        TextView mIBShowRoute;
        @BindView(R.id.acoTVOR)
        CustomTextView mTVOR;
        @BindView(R.id.acoTVDeliveryAddress)
        CustomTextView mTVDeliveryAddress;
        @BindView(R.id.acoTVPickupAddress)
        CustomTextView mTVPickupAddress;
        @BindView(R.id.acoRLPromoApply)
        RelativeLayout mRLPromoApply;
        @BindView(R.id.acoRLPromoApplied)
        RelativeLayout mRLPromoApplied;
        @BindView(R.id.acoIVCancelPromo)
        ImageView mIVPromoCancel;
        @BindView(R.id.acoMainLayout)
        RelativeLayout mainLayout;
        @BindView(R.id.txtViewTermsAndConditions)
        TextView mTVTermsAndConditions;
        @BindView(R.id.acoTVChangeBranch)
        TextView acoTVChangeBranch;
        @BindView(R.id.rlChangeBranch)
        RelativeLayout rlChangeBranch;
        @BindView(R.id.acoICChangeBranch)
        ImageView acoICChangeBranch;
        @BindView(R.id.rbDelivery)
        RadioButton rbDelivery;
        @BindView(R.id.rbPickup)
        RadioButton rbPickup;
        @BindView(R.id.rgOrderType)
        RadioGroup rgOrderType;
        @BindView(R.id.acoCBTermsAndCondition)
        CheckBox mCBTermsAndCondition;
        @BindView(R.id.coordinatorLayout)
        CoordinatorLayout coordinatorLayout;
        @BindView(R.id.confirmOrderProgress)
        ProgressBar confirmOrderProgress;
        @BindView(R.id.nestedScrollHolder)
        NestedScrollView nestedScrollHolder;
        @BindView(R.id.aocRLProceed)
        RelativeLayout aocRLProceed;
        @BindView(R.id.CarddelSlot)
        CardView CarddelSlot;
        @BindView(R.id.acoTVDeliveryslot)
        CustomTextView acoTVDeliveryslot;
        @BindView(R.id.lblHeaderAddress)
        TextView lblHeaderAddress;
        @BindView(R.id.card_view1)
        CardView card_view1;
        @BindView(R.id.acoTVChangeDeliveryslotEdit)
        TextView acoTVChangeDeliveryslotEdit;


        public ConfirmOrderViewHolder(View aView) {
            // Binding must come first, since the lines below use toolBar and rgOrderType.
            ButterKnife.bind(this, aView);
            toolBar.setTitle("");
            // Choosing a radio button mirrors the frame taps in onClick and also swaps which frame
            // is visible.
            rgOrderType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    switch (i) {
                        case R.id.rbDelivery:
                            // Delivery: below the minimum order only the error is shown. Otherwise
                            // the delivery branch becomes current. A stored validity response is
                            // reused through setDeliveryView with no new request; with none
                            // stored, the saved address is checked again; with no saved address,
                            // the address list opens.
                            boolean checkIfDeliveryValid = checkIfDeliveryValid();
                            if (checkIfDeliveryValid) {
                                msOrderType = "Delivery";
                                mFLPickup.setVisibility(View.GONE);
                                mFLDelivery.setVisibility(View.VISIBLE);
                                // viewHolder is the outer field, assigned only after this
                                // constructor returns. The listener reads it later, when a button
                                // is checked.
                                viewHolder.card_view1.setVisibility(View.VISIBLE);
                                MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).putInt("branch_Id", miDelBranchId).apply();
                                MoneApp.setStaticBranchId(miDelBranchId);
                                if (deliveryCount != 0 && !TextUtils.isEmpty(msDeliveryAddress)) {
                                    setAddress(msDelAddress1, msDelAddress2, msLandmark, msDelCity, msDelState,
                                            msDelPostalCode, msDelCountry, msDelContactNo);
                                    int postalCode = 0;
                                    try {
                                        postalCode = Integer.parseInt(msDelPostalCode);
                                    } catch (Exception e) {

                                    }
                                    if (aCheckValidityForDeliveryResponse != null)
                                    {
                                        setDeliveryView();
                                    }
                                    else {
                                        confirmOrderPresenter.checkValidityForDelivery(postalCode, msDelCountry, lastUsedDeliveryAddressServerId);
                                    }
                                } else {
                                    Intent intent = new Intent(ConfirmOrderActivity.this, DeliveryAddressActivity.class);
                                    intent.putExtra("deliveryListScreenOpenedFromSettingMenu", 1);
                                    startActivityForResult(intent, REQUEST_SELECT_DELIVERY);
                                }
                            } else {
                                showDeliveryError();
                            }
                            break;
                        // Pickup: with no pickup text yet, the branch list opens; otherwise
                        // restorePickup returns to the saved branch.
                        case R.id.rbPickup:
                            mFLDelivery.setVisibility(View.GONE);
                            mFLPickup.setVisibility(View.VISIBLE);
                            card_view1.setVisibility(View.GONE);
                            isFromChangedBranch = false;
                            if (viewHolder.mTVPickupAddress.getText() == null || "".equalsIgnoreCase(viewHolder.mTVPickupAddress.getText().toString().trim())) {
                                Intent intent1 = new Intent(ConfirmOrderActivity.this, BranchListActivity.class);
                                intent1.putExtra("productId", 0);
                                intent1.putExtra("Is_From_Attribute", false);
                                intent1.putExtra("StoreId", miStoreId);
                                intent1.putExtra("add_more", 1);
                                intent1.putExtra("OpenProductInfo", true);
                                intent1.putExtra("isQRCodeScanned", true);
                                intent1.putExtra("is_from_confirm_order", true);
                                startActivityForResult(intent1, REQUEST_BRANCH);
                            } else {
                                restorePickup();
                            }
                            break;
                    }
                }
            });
        }
    }
}
