/*
 * Lists a product's SKUs as single-choice rows with the current one checked. It reports the chosen
 * SKU index together with the product's row position, so the listener knows which listing row to
 * update.
 */
package com.elrotra.mone.views.adapters;

import android.app.Activity;

import com.elrotra.model.entities.SKUList;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's SKUs with their prices; picking one hands its index to afterSkuChanged.
 */
public class SKUListAdapter extends TextRowAdapter {
    private final OnProductListItemClickListener mListener;
    private final int miProductPosition;

    public SKUListAdapter(Activity activity, ArrayList<SKUList> skus, OnProductListItemClickListener listener,
                          int productPosition, int selectedSku, String currency) {
        super(labels(skus, currency), selectedSku, android.R.layout.simple_list_item_single_choice);
        mListener = listener;
        miProductPosition = productPosition;
    }

    /**
     * Each label is built once at construction as the name, two spaces, then the formatted selling
     * price, so later price changes to the SKUs don't show.
     */
    private static List<String> labels(List<SKUList> skus, String currency) {
        List<String> labels = new ArrayList<>();
        for (SKUList sku : skus) {
            labels.add(sku.getSKUName() + "  " + Utility.formatPrice(currency, sku.getSellingPrice()));
        }
        return labels;
    }

    @Override
    protected void onChoose(int position) {
        mListener.afterSkuChanged(position, miProductPosition);
    }
}
