/*
 * Lets the user pick a promo code from a list the presenter loads, or type one, and returns the
 * applied code to the caller. onCreate builds the presenter, registers it on the bus and asks for
 * the list. setPromoCodeList fills the list and keeps the codes in mCodes. A row tap or the Apply
 * button goes through apply(), which records the code and asks the presenter to apply it. The
 * presenter then calls either onAppliedPromoCode, which sets the result and finishes, or
 * showError.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.GetPromoCodeListResponse;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.PromoCodesPresenter;
import com.elrotra.mone.mvp.views.PromoCodesView;
import com.elrotra.mone.utils.Utility;

import java.util.List;

/**
 * The branch's promo codes. Tapping one, or typing a code and Apply, applies it to the cart; an
 * applied code goes back to the payment screen as promo_code_res (the answer's JSON) and
 * applied_promocode.
 */
public class PromoCodesActivity extends BaseScreen implements PromoCodesView {
    private PromoCodesPresenter mPresenter;
    /**
     * Filled by setPromoCodeList in the same order as the adapter's rows, so a tapped row's
     * position indexes its code here.
     */
    private List<GetPromoCodeListResponse.PromoCode> mCodes;
    /**
     * Set just before each apply request and read in onAppliedPromoCode to report which code was
     * applied.
     */
    private String msAppliedCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_codes);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_promo_codes);
        mPresenter = new PromoCodesPresenter(this);
        // Defaults to false when the caller passes no extra, and is set before any request is
        // made.
        mPresenter.isTaxInclusive = getIntent().getBooleanExtra("is_tax_inclusive", false);
        // Registered before the list request so its answer has a receiver; onDestroy unregisters
        // it.
        mPresenter.registerBus();
        // The activity is the listener, and its onClick serves only this button.
        findViewById(R.id.btnApplyPromo).setOnClickListener(this);
        ((ListView) findViewById(R.id.lvItems)).setOnItemClickListener((parent, view, position, id) ->
                apply(mCodes.get(position).getPromoCode()));
        mPresenter.getPromocodeList();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        EditText code = findViewById(R.id.edtPromoCode);
        // A true result means the field fails the check, so the error is shown and nothing is
        // sent.
        if (mPresenter.validateEdittext(code)) {
            code.setError(getString(R.string.msg_enter_promo_code));
        } else {
            // Trimmed, so " SAVE10 " is applied as "SAVE10".
            apply(code.getText().toString().trim());
        }
    }

    private void apply(String code) {
        msAppliedCode = code;
        // deviceId comes from the launching intent and is null if the caller did not pass it.
        mPresenter.applyPromoCode(code, getIntent().getStringExtra("deviceId"));
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void showProgressbar() {
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressbar() {
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
    }

    @Override
    public void showDefaultProgressbar() {
        Utility.showProgressDialog(this, "");
    }

    @Override
    public void hideDefaultProgressbar() {
        Utility.hideProgressDialog();
    }

    /**
     * Only the no-connection state (1) comes here.
     */
    @Override
    public void setViewFor(int viewType, int statusCode, String message, String title) {
        // All arguments are ignored; the no-internet text is always shown.
        showError(getString(R.string.msg_no_internet_message));
    }

    @Override
    public void setPromoCodeList(GetPromoCodeListResponse response) {
        mCodes = response.getPromoCodeList();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (GetPromoCodeListResponse.PromoCode code : mCodes) {
            // Each row shows the code, then its description on a second line.
            adapter.add(code.getPromoCode() + "\n" + code.getDescription());
        }
        ((ListView) findViewById(R.id.lvItems)).setAdapter(adapter);
    }

    @Override
    public void onAppliedPromoCode(ApplyPromoCodeResponse response) {
        // The answer is serialized to JSON with ModelApp's Gson, for the caller to parse back.
        setResult(RESULT_OK, new Intent().putExtra("promo_code_res", ModelApp.getGsonWithoutExpose().toJson(response))
                .putExtra("applied_promocode", msAppliedCode));
        finish();
    }

    /**
     * A failed list or code hides both progress views and says why.
     */
    @Override
    public void showError(String message) {
        // Both are hidden because either kind of progress view may be showing when a failure
        // arrives.
        hideProgressbar();
        hideDefaultProgressbar();
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
    }
}
