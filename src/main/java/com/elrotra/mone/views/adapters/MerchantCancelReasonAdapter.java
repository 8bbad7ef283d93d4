package com.elrotra.mone.views.adapters;

import android.widget.Checkable;

import com.elrotra.mone.mvp.views.MerchantOrderDetailView;

import java.util.ArrayList;

/**
 * The reasons of the cancel dialog, one to pick. Picking "Other" shows the dialog's box for the
 * merchant's own reason; picking another hides it.
 */
public class MerchantCancelReasonAdapter extends TextRowAdapter {
    private static final String OTHER_REASON = "Other";
    private final ArrayList<String> malReasons;
    private final MerchantOrderDetailView mView;
    private int miSelected = -1;

    public MerchantCancelReasonAdapter(ArrayList<String> reasons, MerchantOrderDetailView view) {
        super(reasons, -1, android.R.layout.simple_list_item_single_choice);
        malReasons = reasons;
        mView = view;
    }

    /**
     * The picked reason, null while none is picked.
     */
    public String getSelectedReason() {
        return miSelected < 0 ? null : malReasons.get(miSelected);
    }

    @Override
    protected void onChoose(int position) {
        miSelected = position;
        notifyDataSetChanged();
        mView.setCancelEdittextVisibility(OTHER_REASON.equalsIgnoreCase(malReasons.get(position)));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        super.onBindViewHolder(row, position);
        ((Checkable) row.itemView).setChecked(position == miSelected);
    }
}
