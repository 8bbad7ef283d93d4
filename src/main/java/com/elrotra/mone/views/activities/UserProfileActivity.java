/*
 * Loads the logged-in customer's profile through UserProfilePresenter, fills the form with it and
 * saves edits back through the same presenter. onCreate registers the presenter and requests the
 * profile by the customerId stored in the "login" preferences. onCustomerDetail fills the fields
 * and then asks for the country list, and updateCountryList picks the customer's country from it.
 * The activity and presenter share their state through the presenter's public fields: the country
 * id, code and name, plus the form values copied in just before a save.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elrotra.model.entities.CountryInfo;
import com.elrotra.model.entities.GetCustomerInfoResponse;
import com.elrotra.model.entities.UpdateCustomerInfoResponse;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.IDialogOptionListener;
import com.elrotra.mone.mvp.presenters.UserProfilePresenter;
import com.elrotra.mone.mvp.views.UserProfileView;
import com.elrotra.mone.provider.db.dao.CountryInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.fragments.CountryDialogFragment;

/**
 * The logged-in customer's profile: name, email, country, mobile, GST and PAN numbers and the
 * documents sent with them. A new mobile or email is saved with the code sent for it.
 */
public class UserProfileActivity extends BaseScreen implements UserProfileView, IDialogOptionListener {
    /**
     * The document pickers in the order of the presenter's Uris: profile image, FSSAI, GST, PAN,
     * bank account, partnership deed. A picker's index is its request code.
     */
    private static final int[] DOCUMENT_BUTTONS = {R.id.btnProfileImage, R.id.btnFssaiDoc, R.id.btnGstDoc,
            R.id.btnPanDoc, R.id.btnBankAccountDoc, R.id.btnPartDeedDoc};
    /**
     * There is one slot per picker, at the same index as in DOCUMENT_BUTTONS; a slot stays null
     * until a file is picked, and that null is what the presenter receives.
     */
    private final Uri[] mDocuments = new Uri[DOCUMENT_BUTTONS.length];
    private UserProfilePresenter mPresenter;
    private EditText medtName;
    private EditText medtEmail;
    private EditText medtMobile;
    private EditText medtGst;
    private EditText medtPan;
    private Button mbtnCountry;
    /** The mobile and email the server holds; saving other ones needs a code. */
    private String msSavedMobile = "";
    private String msSavedEmail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        medtName = findViewById(R.id.edtProfileName);
        medtEmail = findViewById(R.id.edtProfileEmail);
        medtMobile = findViewById(R.id.edtProfileMobile);
        medtGst = findViewById(R.id.edtProfileGst);
        medtPan = findViewById(R.id.edtProfilePan);
        mbtnCountry = findViewById(R.id.btnProfileCountry);
        mbtnCountry.setOnClickListener(this);
        findViewById(R.id.btnSaveProfile).setOnClickListener(this);
        for (int id : DOCUMENT_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        mPresenter = new UserProfilePresenter(this);
        // The presenter is registered before the request below so that the profile response can
        // reach it; onDestroy unregisters it.
        mPresenter.registerBus();
        // When nothing is stored under customerId, null is passed on to getProfileDetail
        // unchanged.
        mPresenter.msCustomerId = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("customerId", null);
        mPresenter.getProfileDetail(mPresenter.msCustomerId);
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnProfileCountry) {
            // The dialog reports the chosen country back to this activity through
            // onOptionSelected.
            new CountryDialogFragment(this, this).show(getSupportFragmentManager(), CountryDialogFragment.class.getSimpleName());
        } else if (id == R.id.btnSaveProfile) {
            saveProfile();
        } else {
            // Any other view is looked up among the pickers, and its index becomes the request
            // code that onActivityResult uses to find the slot to fill. Example: the PAN button is
            // index 3, so its file lands in mDocuments[3].
            for (int i = 0; i < DOCUMENT_BUTTONS.length; i++) {
                if (DOCUMENT_BUTTONS[i] == id) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), i);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bound on requestCode keeps other request codes from indexing past mDocuments. A
        // cancelled or empty pick leaves the slot and the button's label as they were.
        if (resultCode == RESULT_OK && data != null && data.getData() != null && requestCode < DOCUMENT_BUTTONS.length) {
            mDocuments[requestCode] = data.getData();
            ((Button) findViewById(DOCUMENT_BUTTONS[requestCode])).setText(data.getData().getLastPathSegment());
        }
    }

    /**
     * Hands the form to the presenter's fields, which its code dialog also reads, and saves at
     * once or, for a new mobile or email, asks for a code first.
     */
    private void saveProfile() {
        Utility.hideKeyboard(this);
        mPresenter.msName = medtName.getText().toString().trim();
        mPresenter.msEmailId = medtEmail.getText().toString().trim();
        mPresenter.msmobile = medtMobile.getText().toString().trim();
        mPresenter.msGST = medtGst.getText().toString().trim();
        mPresenter.msPAN = medtPan.getText().toString().trim();
        // These copies follow the order of DOCUMENT_BUTTONS, so reordering that array means
        // reordering these lines.
        mPresenter.mProfileImageUri = mDocuments[0];
        mPresenter.mFssaiUri = mDocuments[1];
        mPresenter.mGstUri = mDocuments[2];
        mPresenter.mPanUri = mDocuments[3];
        mPresenter.mBankAccountUri = mDocuments[4];
        mPresenter.mPartDeedUri = mDocuments[5];
        // The mobile is compared exactly and the email without regard to case. Changing only the
        // case of the email therefore saves directly, while any other change to either asks for a
        // code first. Before onCustomerDetail runs, both saved values are empty, so any filled
        // field counts as changed.
        if (!mPresenter.msmobile.equals(msSavedMobile) || !mPresenter.msEmailId.equalsIgnoreCase(msSavedEmail)) {
            mPresenter.getProfileUpdateOTP(mPresenter.miCountrId, mPresenter.msmobile, mPresenter.msEmailId, mPresenter.msCountryCode);
        } else {
            mPresenter.doUpdateProfile(mPresenter.msName, mPresenter.msmobile, mPresenter.miCountrId, mPresenter.msCountryCode,
                    mPresenter.msCustomerId, mPresenter.msEmailId, mPresenter.mProfileImageUri, mPresenter.msGST, mPresenter.msPAN,
                    mPresenter.mFssaiUri, mPresenter.mGstUri, mPresenter.mPanUri, mPresenter.mBankAccountUri, mPresenter.mPartDeedUri);
        }
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void setViewFor(int which, int value, String msg, String msg2) {
        // Whatever which, value and the messages carry, the only reaction is the no-internet
        // message.
        showInternetConnectionError();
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
    public void selectCountry(String msg) {
        // The presenter's country message goes to a snackbar, because the country is chosen with a
        // button rather than typed into a field.
        showError(msg);
    }

    @Override
    public void nameError(String msg) {
        showFieldError(medtName, msg);
    }

    @Override
    public void mobileNumberError(String msg) {
        showFieldError(medtMobile, msg);
    }

    @Override
    public void showInternetConnectionError() {
        showError(getString(R.string.msg_no_internet_message));
    }

    /**
     * Shows the profile, then refreshes the stored countries, among which its country is named.
     */
    @Override
    public void onCustomerDetail(GetCustomerInfoResponse response) {
        // A null mobile or email becomes empty, so the comparisons in saveProfile can't throw.
        msSavedMobile = response.getMobile() == null ? "" : response.getMobile();
        msSavedEmail = response.getEmail() == null ? "" : response.getEmail();
        medtName.setText(response.getName());
        medtEmail.setText(msSavedEmail);
        medtMobile.setText(msSavedMobile);
        medtGst.setText(response.getCustomerGST());
        medtPan.setText(response.getCustomerPAN());
        // The id is set before doCountryList so that updateCountryList, run once the list is
        // ready, can find the matching country.
        mPresenter.miCountrId = response.getCountryId();
        mPresenter.doCountryList();
    }

    @Override
    public void updateCountryList() {
        // This reads every stored country and applies the one whose id matches, going through
        // onOptionSelected just as a dialog pick does. With no match, the button and the code and
        // name fields keep their earlier values.
        for (CountryInfo country : new CountryInfoDAO(new DatabaseManager<DatabaseHelper>().getHelper(this)).getAll()) {
            if (country.getCountryId() == mPresenter.miCountrId) {
                onOptionSelected(country);
            }
        }
    }

    @Override
    public void onOptionSelected(CountryInfo countryInfo) {
        mPresenter.miCountrId = countryInfo.getCountryId();
        mPresenter.msCountryCode = countryInfo.getCountryCode();
        mPresenter.msCountry = countryInfo.getCountryName();
        mbtnCountry.setText(countryInfo.getCountryName());
    }

    @Override
    public void onUpdateProfileSuccess(UpdateCustomerInfoResponse response) {
        // The values just saved become the new baseline, so saving again without edits skips the
        // code step.
        msSavedMobile = mPresenter.msmobile;
        msSavedEmail = mPresenter.msEmailId;
        showError(getString(R.string.msg_profile_saved));
    }

    @Override
    public void showError(String msg) {
        // Every message, whether an error or a success, goes to the same long snackbar on
        // coordinatorLayout.
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), msg, Snackbar.LENGTH_LONG);
    }
}
