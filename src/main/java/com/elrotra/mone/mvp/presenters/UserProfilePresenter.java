/*
 * Connects a profile screen to UserProfileController. It checks input, builds request objects and
 * sends them through the controller, and receives the results as EventBus onEvent callbacks that
 * are chosen by the event's type. The main path runs like this: getProfileUpdateOTP asks for a
 * code, the OTP response opens the dialog in code-entry mode, the dialog's OK button calls
 * doUpdateProfile, and the update response stores the new values in the "login" preferences and
 * closes the dialog. Callbacks arrive only between registerBus and unRegisterBus. Public ms* and
 * Uri fields are read by the dialog buttons when they are clicked, and the customer* fields hold
 * the submitted values until the success event uses them.
 */
package com.elrotra.mone.mvp.presenters;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrotra.domain.UserProfileController;
import com.elrotra.framework.mvp.presenters.Presenter;
import com.elrotra.framework.utils.AppLog;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.CountryInfo;
import com.elrotra.model.entities.GetCountriesRequest;
import com.elrotra.model.entities.GetCountriesResponse;
import com.elrotra.model.entities.GetCustomerInfoRequest;
import com.elrotra.model.entities.GetCustomerInfoResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.UpdateCustomerInfoRequest;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;
import com.elrotra.model.entities.UpdateProfileOTPRequest;
import com.elrotra.model.entities.UpdateProfileOTPResponse;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.UserProfileView;
import com.elrotra.mone.provider.db.dao.CountryInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Presenter implementation for UserProfile related User interface Screen.
 */
public class UserProfilePresenter implements Presenter {


    private static final String TAG = "UserProfilePresenter";

    /**
     * Reference to User Profile interface
     */
    private final UserProfileView mView;

    /**
     * Reference to Event Bus
     */
    private final EventBus mEventBus;

    /**
     * Image and document Uris are set by callers and read by the dialog's OK button when it is
     * clicked, which passes them to doUpdateProfile.
     */
    public Uri mProfileImageUri = null;
    public Uri mFssaiUri = null;
    public Uri mGstUri = null;
    public Uri mPanUri = null;
    public Uri mBankAccountUri = null;
    public Uri mPartDeedUri = null;
    /**
     * custGST and custPAN are overwritten on every doUpdateProfile call before the connectivity
     * check.
     */
    public String custGST,custPAN,custFSSAIpath,custGSTpath,custPANpath,custBankAccpath,custPartDeedpath;


    Button btnCountry;


    /**
     * Current profile values that the dialog's OK and Resend listeners read when they are clicked,
     * not when the listeners are created. msCustomerId is also what getProfileUpdateOTP decrypts
     * for its request, so it must be set before an OTP request.
     */
    public String msCustomerId;
    public String msName;
    public String msmobile;
    public String msCountry;
    public int miCountrId;
    public String msCountryCode;
    public String msEmailId;
    public String msPAN;
    public String msGST;

    /**
     * Null until showUpdateProfileOTPDialog first builds the dialog.
     */
    public EditText edEnterEmail,edEnterMobile;


    private Button btnGetOTP;
    private Button btnResend;


    /**
     * Null until the dialog is built. While it is visible, doUpdateProfile requires a non-blank
     * code.
     */
    private EditText edUpOpt;
    /**
     * Built lazily once and then reused. While it is non-null, all the dialog's view fields are
     * non-null too.
     */
    Dialog mdUpdateProfileDialog;

    LinearLayout mDialogView;

    Button btnUpUpdateProfileSkip, btnUpdateOk;


    private final UserProfileController mController;
    /**
     * Constructor of <code>UserProfilePresenter</code>.
     *@param aView
     *           Instance of <code>UserProfileView</code> to be used by this
     *           presenter to make a callback to View objects.
     */
    public UserProfilePresenter(UserProfileView aView) {
        // Each presenter gets its own controller, but all presenters share the default bus.
        // Nothing is delivered here until registerBus is called.
        mController = new UserProfileController();
        mView = aView;
        mEventBus = EventBus.getDefault();
        phoneUtil = PhoneNumberUtil.getInstance();
    }


    /**
     * userID is the encrypted id. It is decrypted and passed on as a string, not parsed to a
     * number. The result returns through onEvent(GetCustomerInfoResponse) or one of the error
     * events.
     */
    public void getProfileDetail(String userID)
    {
        AppLog.i(TAG,"getProfileDetail()");
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {


            GetCustomerInfoRequest aGetCustomerInfoRequest = new GetCustomerInfoRequest();
            aGetCustomerInfoRequest.setCustomerId(CryptLibUtil.M1Decrypt(userID));
            mView.showProgressbar();
            mController.getProfileDetail(aGetCustomerInfoRequest);

        } else {
            // When offline, no request is sent and no progress is shown. The view gets a fixed
            // state instead.
            mView.setViewFor(1, 0, "", "");
        }


    }




    /**
     * The first call inflates the layout, finds the views and wires the listeners. Later calls
     * skip all of that and only show the existing dialog again, so its views keep whatever
     * visibility and text they last had.
     */
    public void showUpdateProfileOTPDialog()
    {

        if (mdUpdateProfileDialog == null) {

            mdUpdateProfileDialog = new Dialog(mView.getViewActivity(), R.style.CustomTheme);
            mdUpdateProfileDialog.setContentView(R.layout.dialog_profile_opt);

            final LayoutInflater inflater = mView.getViewActivity().getLayoutInflater();
            mDialogView = (LinearLayout) mdUpdateProfileDialog.findViewById(R.id.llUpdateProfileDialog);
            edEnterEmail = (EditText) mdUpdateProfileDialog.findViewById(R.id.edUpEmail);
            edEnterMobile = (EditText) mdUpdateProfileDialog.findViewById(R.id.edUpMobile);
            edUpOpt = (EditText) mdUpdateProfileDialog.findViewById(R.id.edUpOpt);
            btnCountry = (Button) mdUpdateProfileDialog.findViewById(R.id.fsBtnCountry);
            btnGetOTP = (Button) mdUpdateProfileDialog.findViewById(R.id.btnGetOTP);
            btnUpUpdateProfileSkip = (Button) mdUpdateProfileDialog.findViewById(R.id.btnUpUpdateProfileSkip);
            btnUpdateOk = (Button) mdUpdateProfileDialog.findViewById(R.id.btnUpUpdateProfileOk);
            btnResend = (Button) mdUpdateProfileDialog.findViewById(R.id.btnResend);
            // Resend is made visible when the dialog is built, whatever mode the dialog is in.
            btnResend.setVisibility(View.VISIBLE);
            Button btnSkip = (Button) mdUpdateProfileDialog.findViewById(R.id.btnUpUpdateProfileSkip);

            String email = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("email", "");
            // Add action buttons
            btnUpdateOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The arguments are read from the presenter fields when the button is pressed,
                    // so values that change after the dialog is built are still picked up.
                    doUpdateProfile(msName, msmobile, miCountrId, msCountryCode, msCustomerId, msEmailId,
                            mProfileImageUri, msGST, msPAN, mFssaiUri, mGstUri, mPanUri, mBankAccountUri, mPartDeedUri);

                }
            });

            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Resend follows the same validation path as the first OTP request. A success
                    // arrives again as UpdateProfileOTPResponse.
                    getProfileUpdateOTP(miCountrId, msmobile, msEmailId, msCountryCode);
                }
            });





            // The window styling is applied only once, when the dialog is first built. It gives
            // full width, content height, a half-dim background, and a pan that keeps the focused
            // field visible above the keyboard.
            mdUpdateProfileDialog.getWindow().getAttributes().windowAnimations = R.style.PopupAnimation;
            mdUpdateProfileDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mdUpdateProfileDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mdUpdateProfileDialog.getWindow().setDimAmount(0.5f);  //Dim level. 0 for no dim, 1 for full dim
            mdUpdateProfileDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }



        mdUpdateProfileDialog.show();
        // The gravity is set after show on every call, not only when the dialog is built.
        mdUpdateProfileDialog.getWindow().setGravity(Gravity.CENTER);

    }

    /**
     * Assigned once in the constructor and used to parse and check mobile numbers against the
     * country code.
     */
    public PhoneNumberUtil phoneUtil;

    /**
     * These copies of the last submitted values are kept for onEvent(UpdateCustomerInfoResponse),
     * which has only the response to work from.
     */
    private String customerEmail,customerMobileNO,customerName;
    private int customerCountryId;



    /**
     * The checks run in a fixed order, and the first failure ends the call without a request. A
     * country id of 0 asks for a country. A visible but blank OTP field sets an error on that
     * field. A null country code asks for a country again. An empty name shows a name error. The
     * mobile number and email are not checked here.
     */
    public void doUpdateProfile(String custName,String mobileNo,int countryId,String countryCode,String custID,String custEmail,Uri profileImageUri,String gstNoCust,String panNoCust,
                                Uri fssaiUri,Uri gstUri,Uri panUri,Uri bankAccountUri,Uri partDeedUri)
    {
        AppLog.i(TAG,"doUpdateProfile()");
        AppLog.i(TAG,"msName: "+custName+"msMobile: "+mobileNo);

        AppLog.i(TAG,"msCountryName: "+countryId);
        AppLog.i(TAG,"miCountryCode: "+countryCode);

        // These are stored before the connectivity check, so an offline attempt still replaces the
        // values the success handler would save.
        customerEmail = custEmail;
        customerName = custName;
        customerCountryId = countryId;
        customerMobileNO = mobileNo;

        custGST = gstNoCust;
        custPAN = panNoCust;

        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity()))
        {

            try {
                if (countryId == 0) {

                    mView.selectCountry(mView.getViewActivity().getString(R.string.msg_enter_country));
                    return;
                }
                else if (edUpOpt != null && edUpOpt.getVisibility() == View.VISIBLE && TextUtils.isEmpty(edUpOpt.getText().toString().trim())) {
                    edUpOpt.setError(mView.getViewActivity().getString(R.string.msg_enter_opt));
                    return;
                } else if (countryCode == null) {
                    mView.selectCountry(mView.getViewActivity().getString(R.string.msg_enter_country));
                    return;
                }



                else if (TextUtils.isEmpty(custName)) {
                    // No progress bar has been shown and nothing is sent, so nothing needs to be
                    // hidden here.
                    mView.nameError(mView.getViewActivity().getString(R.string.msg_enter_name));

                }

                else {
                    mView.showProgressbar();
                    UpdateCustomerInfoRequest aUpdateCustomerInfoRequest = new UpdateCustomerInfoRequest();
                    aUpdateCustomerInfoRequest.setCountry(countryId);

                    // custID arrives in M1Encrypt form and must decrypt to an integer. A parse
                    // failure lands in the catch below, which logs it and hides the progress.
                    aUpdateCustomerInfoRequest.setCustomerId(Integer.parseInt(CryptLibUtil.M1Decrypt(custID)));
                    aUpdateCustomerInfoRequest.setMobile(mobileNo);
                    aUpdateCustomerInfoRequest.setEmailId(custEmail);

                    aUpdateCustomerInfoRequest.setName(custName);
                    // When the dialog has never been built, the request carries an empty code.
                    aUpdateCustomerInfoRequest.setOTPNumber(edUpOpt == null ? "" : edUpOpt.getText().toString().trim());

                    aUpdateCustomerInfoRequest.setIncompleteProfile(false);
                    aUpdateCustomerInfoRequest.setAppId("GRC003");

                    aUpdateCustomerInfoRequest.setCustomerGST(custGST);
                    aUpdateCustomerInfoRequest.setCustomerPAN(custPAN);


                    // The outcome comes back on the bus as UpdateCustomerInfoResponse, or as
                    // ApiError, HttpError or String.
                    mController.setProfile(aUpdateCustomerInfoRequest,profileImageUri,fssaiUri,gstUri,panUri,bankAccountUri,partDeedUri);
                }
            }

            catch(Throwable e) {

                // Any failure before the request is sent, such as a decrypt or parse error, ends
                // here. The progress bar shown just before is hidden again.
                Log.e("caught exception", String.valueOf(e));
                AppLog.e(TAG, e.getMessage());
                mView.hideProgressbar();
                if (e instanceof NumberParseException) {
                    mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_mobile));
                }

            }



        } else {
            mView.showInternetConnectionError();
        }


    }



    @Override
    public void registerBus() {
        // The onEvent methods receive nothing until this is called. Calling it again while still
        // registered is not guarded here.
        mEventBus.register(this);

    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    /**
     * This is the reply to getProfileDetail. The whole response goes to the view and nothing is
     * stored here.
     */
    public void onEvent(GetCustomerInfoResponse aGetCustomerInfoResponse) {

        mView.hideProgressbar();
        AppLog.i(TAG, "onEvent (GetCustomerInfoResponse aUser)");

        AppLog.i(TAG, "getMobile=>" + aGetCustomerInfoResponse.getMobile());

        mView.onCustomerDetail(aGetCustomerInfoResponse);


    }


    /**
     * Handles a successful update. It saves the submitted values, closes the dialog and notifies
     * the view.
     */
    public void onEvent(UpdateCustomerInfoResponse aResponse) {

        mView.hideProgressbar();


        // Every value is stored encrypted except empty mobile, email or image, which are stored as
        // a plain "". The name is encrypted without an empty check, and the country id is stored
        // as a plain int. commit writes synchronously before the view is told of the success.
        MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE)

                .putString("customerId", CryptLibUtil.M1Encrypt(String.valueOf(aResponse.getCustomerId())))


                .putString("customerMobile", TextUtils.isEmpty(customerMobileNO) ? "" : CryptLibUtil.M1Encrypt(customerMobileNO))
                .putInt("customerCountry", customerCountryId)
                .putString("customerImage", TextUtils.isEmpty(aResponse.getCustomerImage()) ? "" : CryptLibUtil.M1Encrypt(aResponse.getCustomerImage()))
                .putString("email", TextUtils.isEmpty(customerEmail) ? "" : CryptLibUtil.M1Encrypt(customerEmail))
                .putString("name", CryptLibUtil.M1Encrypt(customerName))
                .commit();

        // The dismiss is posted to the main looper, so it runs on the UI thread whichever thread
        // delivered the event.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The code has been accepted: the dialog that asked for it is done.
                if (mdUpdateProfileDialog != null) {
                    mdUpdateProfileDialog.dismiss();
                }
            }
        });


        mView.onUpdateProfileSuccess(aResponse);
    }


    /**
     * A sent code switches the dialog into code-entry mode. showUpdateProfileOTPDialog must run
     * first, because it creates the views that the next lines change. Showing the OTP field also
     * makes doUpdateProfile require a code from now on.
     */
    public void onEvent(UpdateProfileOTPResponse aResponse) {

        mView.hideProgressbar();
        showUpdateProfileOTPDialog();
        edEnterEmail.setVisibility(View.GONE);
        edEnterMobile.setVisibility(View.GONE);
        edUpOpt.setVisibility(View.VISIBLE);

        btnCountry.setVisibility(View.GONE);
        btnUpdateOk.setVisibility(View.VISIBLE);
        btnGetOTP.setVisibility(View.GONE);
        btnUpUpdateProfileSkip.setVisibility(View.GONE);

    }


    /**
     * Errors are routed by where the user is looking. While the dialog is showing, they appear
     * inside it. Otherwise, or if the dialog was never built, they go to the view's general error
     * display.
     */
    public void onEvent(ApiError aApiError) {
        mView.hideProgressbar();

        if (mdUpdateProfileDialog != null) {

            if (mdUpdateProfileDialog.isShowing()) {
                // 104: the entered OTP is invalid
                if (aApiError.getStatusCode() == 104) {
                    edUpOpt.setError(aApiError.getMessage());
                } else {
                    // The snackbar is anchored to the dialog's root layout, so it appears inside
                    // the dialog and not behind it.
                    Utility.showSnackBar(mDialogView, aApiError.getMessage(), Snackbar.LENGTH_LONG);

                }
            } else {

                mView.showError(aApiError.getMessage());

            }
        } else {
            mView.showError(aApiError.getMessage());
        }


    }


    /**
     * Any String posted on the default bus reaches this method while the presenter is registered,
     * and it is shown as an error.
     */
    public void onEvent(String aMessage) {

        mView.hideProgressbar();

        mView.showError(aMessage);


    }


    public void onEvent(HttpError aHttpError) {

        mView.hideProgressbar();
        // The view's activity is passed so the error can build its message text.
        mView.showError(aHttpError.getHttpErrorMessage(mView.getViewActivity()));


    }


    /**
     * Call the Webservice using Domain Object and request Model.
     */
    public void doCountryList() {
        AppLog.i(TAG, "doCountryList()");
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {
            GetCountriesRequest aGetCountriesRequest = new GetCountriesRequest();
            // An empty modified-date-time is sent. The reply is handled by
            // onEvent(GetCountriesResponse), which saves the list to the database.
            aGetCountriesRequest.setModifiedDateTime("");
            mView.showProgressbar();
            mController.doCountryCode(aGetCountriesRequest);

        } else {

            // Internet connection is not present
            mView.showInternetConnectionError();

        }
    }

    /**
     * Event Handler for the country list.
     *
     * @param aGetCountriesResponse Event from the API.
     */
    public void onEvent(GetCountriesResponse aGetCountriesResponse) {
        AppLog.i(TAG, "onEvent (GetCountriesResponse aCountryList)");
        List<CountryInfo> aCountryList = aGetCountriesResponse.getCountriesList();
        // The list must hold at least one entry. An empty list throws here, before the database is
        // touched and before the progress bar is hidden.
        AppLog.i(TAG, "aCountryList 0 =>" + aCountryList.get(0).getCountryName());
        //Save the data to database
        dataUpdate(aCountryList);
        // The progress bar is hidden only after the save and the view's updateCountryList call
        // have finished.
        mView.hideProgressbar();

    }


    /**
     * Save the data to database
     *
     * @param aCountryList List of Countries.
     */
    private void dataUpdate(List<CountryInfo> aCountryList) {
        AppLog.i(TAG, "dataUpdate()");
        DatabaseManager<DatabaseHelper> aDatabasemanager = new DatabaseManager<>();
        DatabaseHelper aDatabaseHelper = aDatabasemanager.getHelper(mView
                .getViewActivity());
        CountryInfoDAO aCountryInfoDAO = new CountryInfoDAO(aDatabaseHelper);
        //Delete previous data using DAO
        aCountryInfoDAO.deleteAll();
        // The CountryInfo objects are changed in place, so the caller's list holds encrypted name,
        // code and ISD values afterwards.
        for (CountryInfo aCountryInfo : aCountryList) {

            //Encrypt the data model
            aCountryInfo.setCountryName(CryptLibUtil.M1Encrypt(aCountryInfo
                    .getCountryName()));
            aCountryInfo.setCountryCode(CryptLibUtil.M1Encrypt(aCountryInfo
                    .getCountryCode()));
            aCountryInfo.setISDCode(CryptLibUtil.M1Encrypt(aCountryInfo
                    .getISDCode()));


        }

        //Save the data using DAO
        aCountryInfoDAO.create(aCountryList);
        // The DAO is closed before the view is told to reload, so the view reads from a finished
        // write.
        aCountryInfoDAO.close();
        //Update view after data is updated to database.
        mView.updateCountryList();
    }


    /**
     * The mobile number is parsed first, but a parse failure is only logged, which leaves
     * phoneNumber null for a later check. Then come, in order, the empty-mobile check, the email
     * check, the null-parse check, the validity check and the digit count. A null mobile or email
     * throws at its trim and ends in the outer catch.
     */
    public void getProfileUpdateOTP(int miCountrId,String mobileNo ,String aEmail , String aCountrycode) {
        if (NetworkUtils.getConnectivityStatus(mView.getViewActivity())) {

            Phonenumber.PhoneNumber phoneNumber = null;
            try {
                try {
                    phoneNumber = phoneUtil.parse(mobileNo.trim(), aCountrycode);
                } catch (Exception e) {
                    Log.e("caught exception", String.valueOf(e));
                }
                if (TextUtils.isEmpty(mobileNo.trim())) {
                    mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_enter_mobile));
                    return;
                }
                if (!Utility.checkEmail(aEmail.trim())) {
                    mView.showError(mView.getViewActivity().getString(R.string.msg_enter_valid_email));
                    return;
                }
                if (phoneNumber == null) {
                    mView.showError(mView.getViewActivity().getString(R.string.msg_invalid_mobile));
                    return;
                }
                if (!phoneUtil.isValidNumber(phoneNumber)) {
                    mView.showError(mView.getViewActivity().getString(R.string.msg_invalid_mobile));
                    return;
                }
                // Everything except digits and dots is removed before counting. For example,
                // "555-1234" becomes "5551234", which is 7 characters, so it is rejected because
                // it is under 8.
                String msMobileNumber = mobileNo.trim().replaceAll("[^\\d.]", "");
                if (msMobileNumber.length() < 8) {
                    mView.showError(mView.getViewActivity().getString(R.string.msg_mobile));
                    return;
                } else {
                    mView.showProgressbar();
                    UpdateProfileOTPRequest aSendOTPRequest = new UpdateProfileOTPRequest();
                    aSendOTPRequest.setCountryId(miCountrId);
                    aSendOTPRequest.setAppId("GRC003");
                    aSendOTPRequest.setRegistration(false);
                    // This uses the msCustomerId field, not a parameter. A decrypt or parse
                    // failure goes to the catch below, which hides the progress bar again.
                    aSendOTPRequest.setCustomerId(Integer.parseInt(CryptLibUtil.M1Decrypt(msCustomerId)));

                    aSendOTPRequest.setMobile(mobileNo.trim());
                    // The success reply arrives as UpdateProfileOTPResponse, which opens the
                    // dialog in code-entry mode.
                    mController.getUpdateProfileOTP(aSendOTPRequest);
                }
            }

            catch(Throwable e) {

                Log.e("caught exception", String.valueOf(e));
                AppLog.e(TAG, e.getMessage());
                mView.hideProgressbar();
                if (e instanceof NumberParseException) {
                    mView.mobileNumberError(mView.getViewActivity().getString(R.string.msg_mobile));
                }

            }

        } else {
            // Internet connectionStatus is not present
            mView.showInternetConnectionError();
            return;
        }
    }

}
