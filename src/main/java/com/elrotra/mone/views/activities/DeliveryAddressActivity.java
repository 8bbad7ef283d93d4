/*
 * Manages the customer's delivery addresses in one layout with two modes. The list mode shows
 * lvItems and the Add button, and the form mode shows svAddressForm. onCreate fills the list from
 * the local database at once. If an auto-login user exists, it also asks the server for every
 * address of AppConfig.STORE_ID. getDeliveryAddress re-reads the local table whenever the list
 * must be redrawn. The form keeps the address being edited in mEdited and the chosen country in
 * three fields. Save hands both, with the trimmed texts, to DeliveryAddress_Edit_AddPresenter. The
 * presenter answers with an error on one field or with addUpdateDeliveryAddress, which returns the
 * address to the caller and closes the screen.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.elrotra.domain.DeliveryAddress_Edit_AddUseCaseController;
import com.elrotra.model.entities.CountryInfo;
import com.elrotra.model.entities.DeliveryAddressInfo;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.IDialogOptionListener;
import com.elrotra.mone.mvp.presenters.DeliveryAddress_Edit_AddPresenter;
import com.elrotra.mone.mvp.views.DeliveryAddress_Edit_AddView;
import com.elrotra.mone.provider.db.dao.CountryInfoDAO;
import com.elrotra.mone.provider.db.dao.DeliveryAddressInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.fragments.CountryDialogFragment;

import java.util.List;

/**
 * The customer's delivery addresses, as the server keeps them (stored locally through the
 * presenter). Tapping one returns it as deliveryAddress; a long tap edits it, and Add opens an
 * empty form. A saved address is returned the same way.
 */
public class DeliveryAddressActivity extends BaseScreen implements DeliveryAddress_Edit_AddView, IDialogOptionListener {
    /**
     * One database helper is shared by the presenter and every DAO this screen creates.
     */
    private DatabaseHelper mHelper;
    private DeliveryAddress_Edit_AddPresenter mPresenter;
    private List<DeliveryAddressInfo> mAddresses;
    /**
     * The address the form is editing. Add sets it to a new, empty DeliveryAddressInfo. Its id and
     * server address id tell the presenter which record to update, or that none exists yet.
     */
    private DeliveryAddressInfo mEdited;
    /**
     * These three are set only through setCountry, so the name, region code and dialling code
     * always describe the same country.
     */
    private String msCountry, msRegionCode, msISDCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_delivery_addresses);
        mHelper = new DatabaseManager<DatabaseHelper>().getHelper(this);
        mPresenter = new DeliveryAddress_Edit_AddPresenter(this, mHelper);
        mPresenter.registerBus();
        ListView list = findViewById(R.id.lvItems);
        // A short tap returns the stored address as it is, without opening the form.
        list.setOnItemClickListener((parent, view, position, id) -> addUpdateDeliveryAddress(mAddresses.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            openForm(mAddresses.get(position));
            // Returning true consumes the long tap, so the short-tap handler does not also fire
            // and return the address.
            return true;
        });
        findViewById(R.id.btnAddAddress).setOnClickListener(this);
        findViewById(R.id.btnCountry).setOnClickListener(this);
        findViewById(R.id.btnSaveAddress).setOnClickListener(this);
        // The local addresses show before the server request, so the list is not empty while that
        // request runs.
        getDeliveryAddress();
        UserInfo user = Utility.getAutoLoginDetailFromPref();
        // With no auto-login user no server request is made, and the list holds only what the
        // local lookup returns for a null customer id.
        if (user != null) {
            showProgressbar();
            new DeliveryAddress_Edit_AddUseCaseController().getAllDeliveryAddress(user.getCustomerId(), AppConfig.STORE_ID);
        }
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddAddress) {
            openForm(new DeliveryAddressInfo());
        } else if (v.getId() == R.id.btnCountry) {
            new CountryDialogFragment(this, this).show(getSupportFragmentManager(), CountryDialogFragment.class.getSimpleName());
        } else if (v.getId() == R.id.btnSaveAddress) {
            // The text fields are trimmed by text(). The country values come from setCountry, not
            // from a field, and both ids come from mEdited, so the form must be opened first.
            mPresenter.addUpdateDeliveryAddress(text(R.id.edtAddress), text(R.id.edtLandmark), text(R.id.edtCity),
                    text(R.id.edtState), msRegionCode, text(R.id.edtZip), text(R.id.edtContactNo), msCountry, msISDCode,
                    mEdited.getId(), mEdited.getServerAddressId());
        }
    }

    @Override
    public void onOptionSelected(CountryInfo country) {
        setCountry(country.getCountryName(), country.getCountryCode());
    }

    /**
     * The country by name, with its region code (to read phone numbers) and its dialling code.
     */
    private void setCountry(String name, String regionCode) {
        msCountry = name;
        msRegionCode = regionCode;
        // A null name clears all three values and puts the placeholder text back on the country
        // button.
        msISDCode = name == null ? null : new CountryInfoDAO(mHelper).getCountryISDCode(name);
        ((Button) findViewById(R.id.btnCountry)).setText(name == null ? getString(R.string.title_select_country) : name);
    }

    private void openForm(DeliveryAddressInfo address) {
        mEdited = address;
        ((EditText) findViewById(R.id.edtAddress)).setText(address.getAddress());
        ((EditText) findViewById(R.id.edtLandmark)).setText(address.getLandmark());
        ((EditText) findViewById(R.id.edtCity)).setText(address.getCity());
        ((EditText) findViewById(R.id.edtState)).setText(address.getState());
        ((EditText) findViewById(R.id.edtZip)).setText(address.getZip());
        ((EditText) findViewById(R.id.edtContactNo)).setText(address.getContactNo());
        // The region code is found by comparing the address's country name with every stored
        // country; the last match wins. When the address has a null country, as on an empty new
        // address, no name equals it. The region stays null and setCountry(null, null) resets the
        // button.
        String region = null;
        for (CountryInfo country : new CountryInfoDAO(mHelper).getAll()) {
            if (country.getCountryName().equals(address.getCountry())) {
                region = country.getCountryCode();
            }
        }
        setCountry(address.getCountry(), region);
        // Switches to form mode by hiding the list and the Add button.
        findViewById(R.id.lvItems).setVisibility(View.GONE);
        findViewById(R.id.btnAddAddress).setVisibility(View.GONE);
        findViewById(R.id.svAddressForm).setVisibility(View.VISIBLE);
    }

    /**
     * Every form value is trimmed, so a field holding only spaces reaches the presenter as an
     * empty string.
     */
    private String text(int field) {
        return ((EditText) findViewById(field)).getText().toString().trim();
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void selectCountryError(String message) {
        ((Button) findViewById(R.id.btnCountry)).setError(message);
    }

    @Override
    public void mobileNumberError(String message) {
        showFieldError(findViewById(R.id.edtContactNo), message);
    }

    @Override
    public void addressError(String message) {
        showFieldError(findViewById(R.id.edtAddress), message);
    }

    @Override
    public void stateError(String message) {
        showFieldError(findViewById(R.id.edtState), message);
    }

    @Override
    public void cityError(String message) {
        showFieldError(findViewById(R.id.edtCity), message);
    }

    @Override
    public void zipError(String message) {
        showFieldError(findViewById(R.id.edtZip), message);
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
    public void showInternetConnectionError() {
        showError(getString(R.string.msg_no_internet_message));
    }

    @Override
    public void showError(String message) {
        // The progress dialog is hidden first, so a failed request does not leave it covering the
        // message.
        hideProgressbar();
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void getDeliveryAddress() {
        UserInfo user = Utility.getAutoLoginDetailFromPref();
        // The customer id is passed as text, and as null when no user is saved.
        mAddresses = new DeliveryAddressInfoDAO(mHelper).getAddresses(user == null ? null : String.valueOf(user.getCustomerId()));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (DeliveryAddressInfo address : mAddresses) {
            // The second address part is passed empty and the landmark goes in the third slot.
            adapter.add(Utility.generateAddress(address.getAddress(), "", address.getLandmark(), address.getCity(),
                    address.getState(), address.getCountry(), address.getZip(), address.getContactNo()));
        }
        ((ListView) findViewById(R.id.lvItems)).setAdapter(adapter);
    }

    @Override
    public void addUpdateDeliveryAddress(DeliveryAddressInfo info) {
        // The address itself travels as the extra, so DeliveryAddressInfo must be Serializable or
        // Parcelable for this putExtra call to compile.
        setResult(RESULT_OK, new Intent().putExtra("deliveryAddress", info));
        finish();
    }
}
