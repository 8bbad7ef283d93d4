/*
 * Drives the order-confirmation screen and an optional profile-update dialog that verifies a
 * mobile number by OTP before the profile is saved. Public methods check connectivity, show a
 * progress bar and hand a request to ConfirmOrderUseCaseController. Results come back on the bus
 * through the onEvent overloads, chosen by parameter type, which hide the progress bar and forward
 * data to ConfirmOrderView. The dialog is built once and keeps its widgets in fields that the OTP
 * and error handlers later change. Its flow is to request an OTP, switch the dialog to the OTP
 * stage, then submit the profile with the OTP.
 */
package com.elrotra.mone.mvp.presenters;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrotra.domain.ConfirmOrderUseCaseController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.CheckValidityForDeliveryRequest;
import com.elrotra.model.entities.CheckValidityForDeliveryResponse;
import com.elrotra.model.entities.GetDeliveryChargesRequest;
import com.elrotra.model.entities.GetOrderTypeDeliveryChargeAndPaymentDetailsResponse;
import com.elrotra.model.entities.GetStoreBranchesResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.StoreDetail;
import com.elrotra.model.entities.UpdateCustomerInfoRequest;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;
import com.elrotra.model.entities.UpdateProfileOTPRequest;
import com.elrotra.model.entities.UpdateProfileOTPResponse;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.ConfirmOrderView;
import com.elrotra.mone.utils.Utility;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class ConfirmOrderPresenter implements Presenter{

    private static final String TAG = ConfirmOrderPresenter.class.getSimpleName();

    private final ConfirmOrderView mConfirmOrderView;

    private final ConfirmOrderUseCaseController mConfirmOrderUseCaseController;

    private Location mLastLocation;

    private double mdCurrentLongitude = 1000;
    private double mdCurrentLatitude = 1000;

    private String orderType;

    /**
     * storeId is filled only through setStoreId and is read only by getDetails; the other requests
     * use getStoreID instead.
     */
    private int storeId,branchId;

    public int miApiUrlCode;


    /**
     * customerId comes from the saved login in the constructor, or 0 without one. It is sent with
     * both the OTP and the profile-update requests.
     */
    private int customerId,customerCountryId;
    /**
     * doUpdateProfile fills customerEmail and customerMobileNO, and
     * onEvent(UpdateCustomerInfoResponse) writes them to the login preferences once the update
     * succeeds.
     */
    private String customerEmail, customerName, customerMobileNO;


    /*------- update Profile ----------*/
    public String msCountryISD;
    public PhoneNumberUtil phoneUtil;
    Dialog mdUpdateProfileDialog;
    public EditText edEnterEmail, edEnterMobile;
    private EditText edUpOpt;
    private Button btnGetOTP;
    private Button btnResend;
    /**
     * Sent as the country id in the OTP request and as the country in the profile update; the
     * dialog buttons pass the value current at click time.
     */
    public int miCountryCode;
    /**
     * When this is null, the mobile field's text watcher leaves the typed text unformatted.
     */
    public AsYouTypeFormatter asYouTypeFormatter;
    Button btnCountry,btnUpdateOk;
    LinearLayout mDialogView;
    public UserInfo userInfo;

    /**
     * userInfo is read from preferences once, here, so a login saved later is not seen by
     * getBranchID or getStoreName. The saved login is read again to get customerId, which falls
     * back to 0 when there is none.
     */
    public ConfirmOrderPresenter(ConfirmOrderView mConfirmOrderView) {
        this.mConfirmOrderView = mConfirmOrderView;
        this.mConfirmOrderUseCaseController = new ConfirmOrderUseCaseController();
        userInfo = Utility.getAutoLoginDetailFromPref();
        phoneUtil = PhoneNumberUtil.getInstance();
        customerId = Utility.getAutoLoginDetailFromPref()!=null?Utility.getAutoLoginDetailFromPref().getCustomerId():0;

    }

    /**
     * The onEvent handlers get responses only while the presenter is registered, so each
     * registerBus needs a matching unRegisterBus.
     */
    @Override
    public void registerBus() {
        MoneApp.getEventBus().register(this);
    }

    @Override
    public void unRegisterBus() {
        MoneApp.getEventBus().unregister(this);
    }

    public void getDetails(){
        // Without a connection no request goes out, and the view is told through
        // setViewFor(1,0,"","").
        if(NetworkUtils.getConnectivityStatus(mConfirmOrderView.getViewActivity())){
            mConfirmOrderView.showDefaultProgressbar();
            miApiUrlCode = 105;
            // The cart total is sent with the request. The response arrives in
            // onEvent(GetOrderTypeDeliveryChargeAndPaymentDetailsResponse), which hides the
            // default progress bar shown above.
            mConfirmOrderUseCaseController.getOrderTypeDeliveryChargeAndPaymentDetails(storeId,
                    MoneApp.getMyCart().getWholeCartTotal());
        }else{
            mConfirmOrderView.setViewFor(1,0,"","");
        }
    }

    public void getDeliveryCharges(int zipCode){
        if(NetworkUtils.getConnectivityStatus(mConfirmOrderView.getViewActivity())){
            // This uses the plain progress bar rather than the default one, so whichever handler
            // gets the response must hide it.
            mConfirmOrderView.showProgressbar();
            miApiUrlCode = 105;
            GetDeliveryChargesRequest getDeliveryChargesRequest = new GetDeliveryChargesRequest();
            getDeliveryChargesRequest.setStoreId(getStoreID());
            getDeliveryChargesRequest.setZipCode(zipCode);
            mConfirmOrderUseCaseController.getDeliveryCharges(getDeliveryChargesRequest);
        }else{
            mConfirmOrderView.setViewFor(1,0,"","");
        }
    }

    /**
     * The progress bar is hidden even for a null response, so the screen never stays busy. Only
     * the details update is skipped.
     */
    public void onEvent(GetOrderTypeDeliveryChargeAndPaymentDetailsResponse mGetOrderTypeDeliveryChargeAndPaymentDetailsResponse){

        if (mGetOrderTypeDeliveryChargeAndPaymentDetailsResponse!=null)
        mConfirmOrderView.displayDetails(mGetOrderTypeDeliveryChargeAndPaymentDetailsResponse);

       mConfirmOrderView.hideDefaultProgressbar();

    }

    public void saveStoreToSharedPreference( GetStoreBranchesResponse.StoreBranches storeDetailBean) {
        // The branch is stored as JSON under current_branch in the store_detail preferences, which
        // is the key getStoreFromSharedPreference reads back.
        ModelApp.getSharedPreferenceEditor("store_detail").putString("current_branch",
                ModelApp.getGsonWithoutExpose().toJson(storeDetailBean)).apply();
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public int getStoreID(){
         // The two string literals always differ, so AppConfig.STORE_ID is returned and
         // MoneApp.getStaticStoreId is never reached.
         return  !"One111".equals("YOUR_APP_ID") ? AppConfig.STORE_ID :MoneApp.getStaticStoreId();
    }

    public int getBranchID(){
        // By the same constant test, this returns the branch of the first store in the saved
        // login, or 0 when no login was saved at construction.
        return !"One111".equals("YOUR_APP_ID")? userInfo!=null?userInfo.getStoreDetails().get(0).getBranchId():0:MoneApp.getStaticBranchId();
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    /**
     * addrressId must be a decimal integer string. Integer.parseInt throws on anything else, and
     * the progress bar has already been shown by then.
     */
    public void checkValidityForDelivery(int zipCode,String address1,String addrressId){
        if(NetworkUtils.getConnectivityStatus(mConfirmOrderView.getViewActivity())){
            mConfirmOrderView.showProgressbar();
            CheckValidityForDeliveryRequest checkValidityForDeliveryRequest = new CheckValidityForDeliveryRequest();
            checkValidityForDeliveryRequest.setStoreId(getStoreID());
            checkValidityForDeliveryRequest.setZipCode(zipCode);
            checkValidityForDeliveryRequest.setMsCountryName(address1);
            checkValidityForDeliveryRequest.setDeliveryAddressId(Integer.parseInt(addrressId));
            mConfirmOrderUseCaseController.checkValidityForDelivery(checkValidityForDeliveryRequest);
        }else{
            mConfirmOrderView.setViewFor(1,0,"","");
        }
    }

    /**
     * Errors go to the dialog fields while the profile dialog is open, and to the screen
     * otherwise. Status 107 marks the mobile field, 108 the email field and 104 the OTP field.
     * Only the OTP case skips the snackbar.
     */
    public void onEvent(ApiError apiError){
        mConfirmOrderView.hideProgressbar();
        if(mdUpdateProfileDialog!=null){
            if(mdUpdateProfileDialog.isShowing()){
                switch (apiError.getStatusCode()){
                    case 107:
                        edEnterMobile.setError(apiError.getMessage());
                        edEnterMobile.requestFocus();

                        break;
                    case 108:
                        edEnterEmail.setError(apiError.getMessage());
                        edEnterEmail.requestFocus();

                        break;
                    case 104:
                        edUpOpt.setError(apiError.getMessage());
                        edUpOpt.requestFocus();
                        // OTP errors are shown on the field only, without a snackbar
                        return;

                }
                // The snackbar is anchored to the dialog's root layout so that it appears on the
                // dialog instead of behind it. Codes 107, 108 and any other code reach this line.
                Utility.showSnackBar(mDialogView,apiError.getMessage(),Snackbar.LENGTH_LONG);
            }
            else
                mConfirmOrderView.showError(apiError.getMessage());

        }else
            mConfirmOrderView.showError(apiError.getMessage());

    }

    /**
     * Validation stops at the first failure and puts the error on the failing field. The checks
     * run in this order: empty mobile, bad email, unparsable number, number not valid for its
     * region, and fewer than 8 digits. Only when all pass is the OTP request sent.
     */
    public void getProfileUpdateOTP(int countryCode,EditText mobile,EditText email) {
        if (NetworkUtils.getConnectivityStatus(mConfirmOrderView.getViewActivity())) {
            try {
                Phonenumber.PhoneNumber phoneNumber = null;
                // The parse runs before the emptiness check, so an empty field also gives a null
                // number. Because the empty check comes first, the user still sees the empty-field
                // message.
                try {
                    phoneNumber = phoneUtil.parse(mobile.getText().toString().trim(), msCountryISD);
                }catch (Exception e){
                    // an unparsable number stays null and is reported as invalid below
                }

                if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
                    mobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_enter_mobile));
                } else if (! Utility.checkEmail(email.getText().toString().trim())) {
                    email.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_enter_valid_email));
                } else if(phoneNumber==null){
                    mobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_invalid_mobile));
                }
                else if (!phoneUtil.isValidNumber(phoneNumber)) {
                    mobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_invalid_mobile));
                }  else if (mobile.getText().toString().trim().replaceAll("[^\\d.]", "").length() < 8) {
                    mobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_mobile));
                }
                else {

                    mConfirmOrderView.showProgressbar();
                    UpdateProfileOTPRequest mUpdateProfileOTPRequest = new UpdateProfileOTPRequest();
                    mUpdateProfileOTPRequest.setCountryId(countryCode);
                    mUpdateProfileOTPRequest.setAppId("YOUR_APP_ID");
                    // The OTP request is flagged as not being a registration and carries the
                    // logged-in customerId.
                    mUpdateProfileOTPRequest.setRegistration(false);
                    mUpdateProfileOTPRequest.setCustomerId(customerId);
                    mUpdateProfileOTPRequest.setMobile(mobile.getText().toString().trim());
                    mConfirmOrderUseCaseController.getUpdateProfileOTP(mUpdateProfileOTPRequest);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AppLog.e(TAG, e.getMessage());
                if(e instanceof NumberParseException){
                    mConfirmOrderView.mobileNumberError(mConfirmOrderView.getViewActivity().getString(R.string.msg_mobile));
                }
            }
        } else {
            mConfirmOrderView.showInternetConnectionError();
        }

    }


    /**
     * Getter for stored branch name
     * @return BranchAreaName, or an empty string if no branch is stored
     */
    public String getStoredBranchName() {
        GetStoreBranchesResponse.StoreBranches selectedBranch = getStoreFromSharedPreference();
        return selectedBranch != null ? selectedBranch.getBranchAreaName() : "";
    }
    /**
     * Getter for contact number
     * @return ContactNumber
     */
    public String getContactNumber() {
        GetStoreBranchesResponse.StoreBranches selectedBranch = getStoreFromSharedPreference();
        return selectedBranch != null ? selectedBranch.getContactNumber() : "";
    }

    /**
     * Getter for stored branch shared preference
     * @return GetStoreBranchesResponse.StoreBranches class object, or null if none is stored
     */
    public static GetStoreBranchesResponse.StoreBranches getStoreFromSharedPreference() {
        // Returns null when nothing is stored under current_branch, so callers such as
        // getStoredBranchName must handle null.
        String jsonCurrentStoreBranch = ModelApp.getSharedPreference("store_detail", Context.MODE_PRIVATE).getString("current_branch", "");
        GetStoreBranchesResponse.StoreBranches storeBranchesBean = null;
        if (!TextUtils.isEmpty(jsonCurrentStoreBranch)) {
            storeBranchesBean = ModelApp.getGsonWithoutExpose().fromJson(jsonCurrentStoreBranch,
                    GetStoreBranchesResponse.StoreBranches.class);
        }
        return storeBranchesBean;
    }

    public void showUpdateProfileOTPDialog() {
        // The dialog and its listeners are built only on the first call. Later calls reuse the
        // same widgets, which keep their text and visibility from before.
        if(mdUpdateProfileDialog==null){
            mdUpdateProfileDialog = new Dialog(mConfirmOrderView.getViewActivity(), R.style.CustomTheme);
            mdUpdateProfileDialog.setContentView(R.layout.dialog_profile_opt);
            mConfirmOrderView.getViewActivity().getLayoutInflater();
            mDialogView = (LinearLayout) mdUpdateProfileDialog.findViewById(R.id.llUpdateProfileDialog);
            edEnterEmail = (EditText) mdUpdateProfileDialog.findViewById(R.id.edUpEmail);
            edEnterMobile = (EditText) mdUpdateProfileDialog.findViewById(R.id.edUpMobile);
            // The mobile field stays disabled until setEnable runs, which happens once a country
            // code is chosen.
            edEnterMobile.setEnabled(false);
            edUpOpt = (EditText) mdUpdateProfileDialog.findViewById(R.id.edUpOpt);
            btnCountry = (Button) mdUpdateProfileDialog.findViewById(R.id.fsBtnCountry);
            btnGetOTP = (Button) mdUpdateProfileDialog.findViewById(R.id.btnGetOTP);
            btnCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmOrderView.openCountryDialog();
                }
            });
            btnUpdateOk = (Button) mdUpdateProfileDialog.findViewById(R.id.btnUpUpdateProfileOk);
            btnResend = (Button) mdUpdateProfileDialog.findViewById(R.id.btnResend);

            final Button btnSkip = (Button) mdUpdateProfileDialog.findViewById(R.id.btnUpUpdateProfileSkip);

            // A saved login email is stored encrypted. It is decrypted into the field, and the
            // field is locked so the OTP goes with the known address.
            String email = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("email", "");

            if(!TextUtils.isEmpty(email)){
                edEnterEmail.setText(CryptLibUtil.M1Decrypt(email));
                edEnterEmail.setEnabled(false);
                edEnterEmail.setTextColor(ContextCompat.getColor(mConfirmOrderView.getViewActivity(), R.color.gray_dark));

            }


            btnGetOTP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProfileUpdateOTP(miCountryCode,edEnterMobile,edEnterEmail);
                }
            });
            // Resend repeats the full OTP request using the mobile and email fields. Those fields
            // are only hidden in the OTP stage, so they still hold the values entered earlier.
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProfileUpdateOTP(miCountryCode,edEnterMobile,edEnterEmail);
                }
            });

            btnUpdateOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUpdateProfile(edEnterMobile,customerId,edEnterEmail,edUpOpt);
                }
            });

            btnSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmOrderView.onSkipProfile();
                }
            });


            // Reformats the mobile number as it is typed, using the formatter for the chosen
            // country.
            edEnterMobile.addTextChangedListener(new TextWatcher() {
                private boolean isInAfterTextChanged;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // setText inside this callback fires onTextChanged again. The flag turns that
                    // nested call into a no-op and prevents endless reformatting.
                    if (isInAfterTextChanged) {
                        return;
                    }
                    isInAfterTextChanged = true;
                    if (s.length() > 0) {

                        if (asYouTypeFormatter == null) {
                            return;
                        }
                        AppLog.i("AsYouTypeFormatter - source", s.toString());
                        // The formatter accepts digits, so all separators are stripped and the
                        // whole number is fed in again from the start on every change.
                        String source = s.toString().replaceAll("[^\\d.]", "");
                        String formattedText = null;
                        // Each inputDigit call returns the number formatted so far, so after the
                        // loop formattedText holds the formatting of all the digits.
                        for (int index = 0; index < source.length(); index++) {
                            formattedText = asYouTypeFormatter.inputDigit(source.charAt(index));
                        }
                        if (formattedText != null) {
                            edEnterMobile.setText(formattedText);
                            // The cursor is moved to the end because replacing the text would
                            // otherwise reset its position.
                            edEnterMobile.setSelection(formattedText.length());
                        }
                        // The formatter is cleared so that the next change starts from an empty
                        // state rather than adding to these digits.
                        asYouTypeFormatter.clear();

                    }

                    isInAfterTextChanged = false;

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // The dialog spans the full width and is as tall as its content.
            mdUpdateProfileDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
            mdUpdateProfileDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            mdUpdateProfileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mdUpdateProfileDialog.getWindow().setDimAmount(0.5f);
            mdUpdateProfileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        // Gravity is set after show on every call, including reuse of a dialog built earlier.
        mdUpdateProfileDialog.show();
        mdUpdateProfileDialog.getWindow().setGravity(Gravity.CENTER);


    }

    public void closeUpdateProfileDialog(){
        // Requires that showUpdateProfileOTPDialog has already built the dialog, because the field
        // is null until then.
        mdUpdateProfileDialog.dismiss();
    }

    public LinearLayout getDialogview(){
        return mDialogView;
    }

    /**
     * Called with the chosen country's ISD code. It labels the country button and unlocks the
     * mobile field. The email stays locked whenever a login email is saved, matching how the
     * dialog prefilled it. Requires the dialog to have been built.
     */
    public void setEnable(String ISDcode){
        String email = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("email", "");

        btnCountry.setText(ISDcode);
        if(!TextUtils.isEmpty(email)){
            edEnterEmail.setEnabled(false);
            edEnterMobile.setEnabled(true);
            edEnterEmail.setTextColor(ContextCompat.getColor(mConfirmOrderView.getViewActivity(), R.color.gray_dark));

        }
        else{
            edEnterEmail.setEnabled(true);
            edEnterMobile.setEnabled(true);
        }
    }

    /**
     * Returns false until the dialog is first built, so callers can check it before dismissing.
     */
    public boolean isDialogVisible(){
        if(mdUpdateProfileDialog==null)
            return false;
        else
            return  mdUpdateProfileDialog.isShowing();
    }

    public String getStoreName(){
        // Requires a login saved at construction with at least one store detail; the name comes
        // from the first one.
        return userInfo.getStoreDetails().get(0).getStoreName();
    }

    public void onEvent(CheckValidityForDeliveryResponse checkValidityForDeliveryResponse){
        mConfirmOrderView.hideProgressbar();
        mConfirmOrderView.onCheckValidityForDelivery(checkValidityForDeliveryResponse);
    }

    /**
     * After the OTP is sent, the dialog moves to its second stage. The email, mobile, country and
     * get-OTP controls are hidden, and the OTP field, resend and OK buttons are shown. Nothing
     * here switches it back, so later showings stay in this stage.
     */
    public void onEvent(UpdateProfileOTPResponse updateProfileOTPResponse){
        mConfirmOrderView.hideProgressbar();
        edEnterEmail.setVisibility(View.GONE);
        edEnterMobile.setVisibility(View.GONE);
        edUpOpt.setVisibility(View.VISIBLE);
        btnResend.setVisibility(View.VISIBLE);
        btnCountry.setVisibility(View.GONE);
        btnUpdateOk.setVisibility(View.VISIBLE);
        btnGetOTP.setVisibility(View.GONE);
            mConfirmOrderView.onOTPSuccessfullySent(updateProfileOTPResponse);
    }

    public void onEvent(UpdateCustomerInfoResponse updateCustomerInfoResponse){
        mConfirmOrderView.hideProgressbar();
        // The values captured by the last doUpdateProfile call are saved encrypted, or as empty
        // strings when blank. They use the same login email key that the dialog reads to prefill
        // and lock the email. commit writes synchronously, before the view is notified.
        MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE)
                .putString("customerMobile",
                TextUtils.isEmpty(customerMobileNO) ? "" : CryptLibUtil.M1Encrypt(customerMobileNO))
                .putString("email",
                TextUtils.isEmpty(customerEmail) ? "" : CryptLibUtil.M1Encrypt(customerEmail)).commit();
        mConfirmOrderView.onUpdateProfile(updateCustomerInfoResponse);

    }


    public void onEvent(HttpError httpError) {
        mConfirmOrderView.hideProgressbar();
        // Only API code 155 is shown as an inline error. Every other code switches the screen with
        // setViewFor(2,...), carrying the HTTP error message.
        switch (httpError.getApiUrlCode()){
            case  155:
                mConfirmOrderView.showError(httpError.getHttpErrorMessage(mConfirmOrderView.getViewActivity()));
                break;
            default:
                mConfirmOrderView.setViewFor(2,0,httpError.getHttpErrorMessage(mConfirmOrderView.getViewActivity()),"");
                break;
        }

    }

    public void doUpdateProfile(EditText edUpMobile,int customerId,EditText upEmail,EditText upOpt) {

        AppLog.i(TAG, "doUpdateProfile()");
        // Both values are captured before the connectivity and validation checks, so they are
        // overwritten even when no request is sent. The success handler persists whatever the
        // latest call captured.
        customerEmail = upEmail.getText().toString().trim();
        customerMobileNO = edUpMobile.getText().toString().trim();

        if (NetworkUtils.getConnectivityStatus(mConfirmOrderView.getViewActivity())) {
            try {
                Phonenumber.PhoneNumber phoneNumber=null;
                try {
                    phoneNumber = phoneUtil.parse(edUpMobile.getText().toString().trim(), msCountryISD);
                } catch (Exception e) {
                    // an unparsable number stays null and is reported as invalid below
                }

                // This runs the same checks as the OTP request, plus an OTP-empty check placed
                // before the number parsing checks.
                if (TextUtils.isEmpty(edUpMobile.getText().toString().trim())) {
                    edUpMobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_enter_mobile));
                }
                else if (TextUtils.isEmpty(upOpt.getText().toString().trim())) {
                    upOpt.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_enter_opt));
                }
                else if(phoneNumber==null) {
                    edUpMobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_invalid_mobile));
                }
                else if (!phoneUtil.isValidNumber(phoneNumber)) {
                    edUpMobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_invalid_mobile));
                }  else if (edUpMobile.getText().toString().trim().replaceAll("[^\\d.]", "").length() < 8) {
                    edUpMobile.setError(mConfirmOrderView.getViewActivity().getString(R.string.msg_mobile));
                }
                else {
                    mConfirmOrderView.showProgressbar();
                    UpdateCustomerInfoRequest mUpdateCustomerInfoRequest = new UpdateCustomerInfoRequest();
                    mUpdateCustomerInfoRequest.setCustomerId(customerId);
                    mUpdateCustomerInfoRequest.setMobile(edUpMobile.getText().toString().trim());
                    mUpdateCustomerInfoRequest.setEmailId(upEmail.getText().toString().trim());
                    mUpdateCustomerInfoRequest.setCountry(miCountryCode);
                    mUpdateCustomerInfoRequest.setAppId("YOUR_APP_ID");
                    // The request is flagged as an incomplete-profile update and carries the OTP
                    // from the second dialog stage.
                    mUpdateCustomerInfoRequest.setIncompleteProfile(true);
                    mUpdateCustomerInfoRequest.setOTPNumber(upOpt.getText().toString().trim());
                    // Only the request object is passed; the six remaining arguments are null. The
                    // outcome returns through onEvent(UpdateCustomerInfoResponse) or
                    // onEvent(ApiError).
                    mConfirmOrderUseCaseController.setProfile(mUpdateCustomerInfoRequest, null, null, null, null, null, null);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                AppLog.e(TAG, e.getMessage());
                if(e instanceof NumberParseException){
                    mConfirmOrderView.mobileNumberError(mConfirmOrderView.getViewActivity().getString(R.string.msg_mobile));
                }
            }
        } else {
            mConfirmOrderView.showInternetConnectionError();
        }
    }
}
