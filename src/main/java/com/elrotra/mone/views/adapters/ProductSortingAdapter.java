package com.elrotra.mone.views.adapters;

import com.elrotra.mone.mvp.views.ProductListingView;

import java.util.ArrayList;

/**
 * The sorting options; picking one asks the listing for that sort type (position + 1).
 */
public class ProductSortingAdapter extends TextRowAdapter {
    private final ProductListingView mView;

    public ProductSortingAdapter(ArrayList<String> options, ProductListingView view, int selectedPos) {
        super(options, selectedPos, android.R.layout.simple_list_item_single_choice);
        mView = view;
    }

    @Override
    protected void onChoose(int position) {
        mView.sortProductOrder(position + 1);
    }
}
