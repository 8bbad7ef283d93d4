/*
 * Offers the countries stored in the local database as a dialog list and hands the tapped
 * CountryInfo to the listener. onCreateDialog fills the adapter from the database. If nothing is
 * stored, it registers on its own EventBus and requests the list; onEvent then replaces the stored
 * rows with the response and refills the adapter. mCountries and the adapter's rows are always
 * rebuilt together in one loop, so a tapped index maps to the same country.
 */
package com.elrotra.mone.views.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import com.elrotra.domain.UserProfileController;
import com.elrotra.model.entities.CountryInfo;
import com.elrotra.model.entities.GetCountriesRequest;
import com.elrotra.model.entities.GetCountriesResponse;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.IDialogOptionListener;
import com.elrotra.mone.provider.db.dao.CountryInfoDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lets the user pick a country from the stored list; when none is stored yet, it fetches and
 * stores the list first, the way the profile screen does.
 */
public class CountryDialogFragment extends DialogFragment {
    private IDialogOptionListener mListener;
    /**
     * The bus belongs to this fragment alone, so only the request started here can deliver to
     * onEvent.
     */
    private final EventBus mEventBus = new EventBus();
    private List<CountryInfo> mCountries = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    public CountryDialogFragment() {
    }

    public CountryDialogFragment(Context context, IDialogOptionListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        showCountries();
        // The list is fetched only when the table is empty, so a stored list is shown as it is and
        // never refreshed here.
        if (mCountries.isEmpty()) {
            mEventBus.register(this);
            GetCountriesRequest request = new GetCountriesRequest();
            request.setModifiedDateTime("");
            new UserProfileController(mEventBus).doCountryCode(request);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.title_select_country)
                .setAdapter(mAdapter, (dialog, which) -> mListener.onOptionSelected(mCountries.get(which))).create();
    }

    @Override
    public void onDestroy() {
        // The fragment registers only when it started a fetch, hence the check before
        // unregistering.
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
        super.onDestroy();
    }

    private CountryInfoDAO dao() {
        return new CountryInfoDAO(new DatabaseManager<DatabaseHelper>().getHelper(getActivity()));
    }

    private void showCountries() {
        mCountries = dao().getAll();
        mAdapter.clear();
        for (CountryInfo country : mCountries) {
            mAdapter.add(country.getCountryName() + " (" + country.getISDCode() + ")");
        }
    }

    public void onEvent(GetCountriesResponse response) {
        CountryInfoDAO dao = dao();
        // The stored rows are replaced wholesale, so the table holds exactly the latest response.
        dao.deleteAll();
        for (CountryInfo country : response.getCountriesList()) {
            // The name, code and ISD code are encrypted in place before storing, so the response's
            // own objects change too.
            country.setCountryName(CryptLibUtil.M1Encrypt(country.getCountryName()));
            country.setCountryCode(CryptLibUtil.M1Encrypt(country.getCountryCode()));
            country.setISDCode(CryptLibUtil.M1Encrypt(country.getISDCode()));
        }
        dao.create(response.getCountriesList());
        showCountries();
    }
}
