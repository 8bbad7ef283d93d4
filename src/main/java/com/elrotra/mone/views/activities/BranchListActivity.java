/*
 * Lists the branches of the store named by the StoreId extra and acts on the one the user taps.
 * The screen registers on the app's event bus and then asks ConfirmOrderUseCaseController for the
 * branches. The answer or the failure comes back as an event, and the bus hands it to the onEvent
 * overload for its type. A progress layout shows from the request until a response or an error
 * hides it. A tap goes through choose, which either hands the branch back as JSON or saves it as
 * the current branch, and in both cases closes the screen.
 */
package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elrotra.domain.ConfirmOrderUseCaseController;
import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.GetStoreBranchesResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.Utility;

import java.util.List;

/**
 * The store's branches. The checkout (is_from_confirm_order) gets the chosen one back as
 * CATALOG_BRANCH_ID, its JSON; any other caller gets it as the current branch, and with
 * OpenProductInfo the product productId opens at it.
 */
public class BranchListActivity extends BaseScreen {
    /**
     * Holds the branches in the same order as the list rows, so a row's position indexes this list
     * directly.
     */
    private List<GetStoreBranchesResponse.StoreBranches> mBranches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.title_branches);
        ((ListView) findViewById(R.id.lvItems)).setOnItemClickListener((parent, view, position, id) -> choose(mBranches.get(position)));
        // Registered before the request below is sent, so its answer has a subscriber when it is
        // posted.
        MoneApp.getEventBus().register(this);
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
        // StoreId falls back to 0 when the extra is missing.
        new ConfirmOrderUseCaseController().getStoreBranches(getIntent().getIntExtra("StoreId", 0));
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus delivering events to this screen and keeping a reference to
        // it after it is gone.
        MoneApp.getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * Each response replaces both the branch list and the adapter, so rows and mBranches stay
     * aligned.
     */
    public void onEvent(GetStoreBranchesResponse response) {
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
        mBranches = response.getStoreBranches();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (GetStoreBranchesResponse.StoreBranches branch : mBranches) {
            // Each row is the area name, a newline, then the formatted address; the third address
            // part is passed empty.
            adapter.add(branch.getBranchAreaName() + "\n" + Utility.generateAddress(branch.getAddress1(), branch.getAddress2(),
                    "", branch.getCity(), branch.getState(), branch.getCountry(), branch.getPostalCode(), branch.getContactNumber()));
        }
        ((ListView) findViewById(R.id.lvItems)).setAdapter(adapter);
    }

    /**
     * Both error events share showError, which also hides the progress layout that onCreate
     * showed.
     */
    public void onEvent(ApiError error) {
        showError(error.getMessage());
    }

    public void onEvent(HttpError error) {
        showError(error.getHttpErrorMessage(this));
    }

    private void showError(String message) {
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
        Utility.showSnackBar(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_LONG);
    }

    private void choose(GetStoreBranchesResponse.StoreBranches branch) {
        if (getIntent().getBooleanExtra("is_from_confirm_order", false)) {
            setResult(RESULT_OK, new Intent().putExtra("CATALOG_BRANCH_ID", ModelApp.getGsonWithoutExpose().toJson(branch)));
        } else {
            // The same user_info/branch_Id key is read by BaseScreen.redirectToBranchList, so once
            // it is non-zero later QR scans skip this list and open the product directly; the
            // static copy keeps the in-memory value in step.
            MoneApp.getSharedPreferenceEditor("user_info", MODE_PRIVATE).putInt("branch_Id", branch.getBranchId()).apply();
            MoneApp.setStaticBranchId(branch.getBranchId());
            if (getIntent().getBooleanExtra("OpenProductInfo", false)) {
                // putExtras copies every extra this screen was started with (productId, StoreId,
                // quantity flags) onto the product intent, and BranchId is added on top.
                Intent product = new Intent(this, ProductAttributeActivity.class).putExtras(getIntent());
                product.putExtra("BranchId", branch.getBranchId());
                startActivity(product);
            }
        }
        // Runs in both branches, so this list never stays on the back stack after a choice.
        finish();
    }
}
