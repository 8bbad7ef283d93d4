/*
 * Lets the user pick the product listing's filters in two groups. The filter values come from the
 * static ProductListingPresenter.malOriginalFilter. Their checkboxes write each change straight
 * into those shared objects, so the changes hold whether or not Apply is pressed. The categories
 * are loaded by FilterPresenter for the CityId extra. Each loadFilterData call rebuilds them, and
 * failures show in an ErrorView whose retry loads them again. Apply gathers the ids of the checked
 * category boxes into an int array and closes the screen.
 */
package com.elrotra.mone.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrotra.model.entities.FilterModel;
import com.elrotra.model.entities.ProductFilters;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.presenters.FilterPresenter;
import com.elrotra.mone.mvp.presenters.ProductListingPresenter;
import com.elrotra.mone.mvp.views.FilterView;
import com.elrotra.mone.views.widgets.ErrorView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The product listing's filters: which categories to offer (those of the city in the "CityId"
 * extra, 0 for any) and the values of the listing's product filters. Apply answers the chosen
 * categories as "category_ids"; the chosen values are kept in the listing's filters.
 */
public class FilterActivity extends BaseScreen implements FilterView, ErrorView.RetryListener {
    private FilterPresenter mPresenter;
    private LinearLayout mCategories;
    private View mProgress;
    private ErrorView mErrorView;
    /**
     * These are the category boxes now shown, in display order; each box's tag holds its category
     * id.
     */
    private final ArrayList<CheckBox> malCategoryBoxes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        setSupportActionBar(findViewById(R.id.toolbar));
        mCategories = findViewById(R.id.llFilterCategories);
        mProgress = findViewById(R.id.progressLayout);
        mErrorView = findViewById(R.id.errorView);
        mErrorView.setOnRetryListener(this);
        findViewById(R.id.btnApply).setOnClickListener(this);
        LinearLayout values = findViewById(R.id.llFilterValues);
        for (ProductFilters filter : ProductListingPresenter.malOriginalFilter) {
            TextView name = new TextView(this);
            name.setText(filter.getName());
            values.addView(name);
            // Labels come from getValues and selection objects from getValuesList at the same
            // index, so the two lists must have the same length and order.
            for (int i = 0; i < filter.getValues().size(); i++) {
                final ProductFilters.ValuesClass value = filter.getValuesList().get(i);
                CheckBox box = new CheckBox(this);
                box.setText(filter.getValues().get(i));
                box.setChecked(value.isSelected());
                // The listener writes into the shared filter object rather than a copy, so leaving
                // with Back still keeps the change.
                box.setOnCheckedChangeListener((button, checked) -> value.setSelected(checked));
                values.addView(box);
            }
        }
        mPresenter = new FilterPresenter(this);
        // CityId is 0 when the extra is absent.
        mPresenter.setCityId(getIntent().getIntExtra("CityId", 0));
        mPresenter.getCategories();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unRegisterBus();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The array is sized for every box and then trimmed to the checked ones. For example, with
        // five boxes where only ids 7 and 9 are checked, ids is [7,9,0,0,0], count is 2, and the
        // result is [7,9]. With none checked the result is an empty array.
        int[] ids = new int[malCategoryBoxes.size()];
        int count = 0;
        for (CheckBox box : malCategoryBoxes) {
            if (box.isChecked()) {
                // The tag was set from category.getId() in loadFilterData, which is what makes
                // this cast to Integer hold.
                ids[count++] = (Integer) box.getTag();
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("category_ids", Arrays.copyOf(ids, count)));
        finish();
    }

    @Override
    public void loadFilterData(ArrayList<FilterModel> categories) {
        mErrorView.setVisibility(View.GONE);
        // Both the views and the list are cleared, so a retry or a second load does not duplicate
        // the boxes.
        mCategories.removeAllViews();
        malCategoryBoxes.clear();
        for (FilterModel category : categories) {
            CheckBox box = new CheckBox(this);
            box.setText(category.getName() + " (" + category.getProductCount() + ")");
            box.setTag(category.getId());
            // Every category starts checked, so pressing Apply at once returns all of them.
            box.setChecked(true);
            mCategories.addView(box);
            malCategoryBoxes.add(box);
        }
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    @Override
    public void showProgressbar() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressbar() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void setViewFor(int viewType, int statusCode, String message, String title) {
        // The ErrorView sets itself up from the view type, status code and message.
        mErrorView.setConfigFor(viewType, statusCode, message);
    }

    @Override
    public void onRetry() {
        // The error view is hidden before the categories are requested again.
        mErrorView.setVisibility(View.GONE);
        mPresenter.getCategories();
    }
}
