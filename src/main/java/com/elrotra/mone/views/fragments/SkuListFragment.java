/*
 * Shows a product's SKUs as a list in a bottom sheet. The product is rebuilt from its JSON
 * argument, and its SKUs, selected index and currency go to SKUListAdapter along with the row
 * position. A tap goes straight to the host activity.
 */
package com.elrotra.mone.views.fragments;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrotra.model.ModelApp;
import com.elrotra.model.entities.Product;
import com.elrotra.mone.R;
import com.elrotra.mone.views.adapters.SKUListAdapter;
import com.elrotra.mone.views.listners.OnProductListItemClickListener;

/**
 * Bottom sheet to pick a product row's SKU. Arguments: "position" of the row and "product" as
 * expose-only JSON; the host activity gets afterSkuChanged.
 */
public class SkuListFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_skulist_layout, container, false);
        // The product is rebuilt each time the view is created, so a pick doesn't touch the
        // caller's Product; only the two indices reach the listener.
        Product product = ModelApp.getGsonWithExpose().fromJson(getArguments().getString("product"), Product.class);
        RecyclerView skus = view.findViewById(R.id.rvCancelReasonList);
        skus.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity must implement OnProductListItemClickListener, or this cast throws
        // ClassCastException when the view is created.
        skus.setAdapter(new SKUListAdapter(getActivity(), product.getSKUList(), (OnProductListItemClickListener) getActivity(),
                getArguments().getInt("position"), product.getSelectedSku(), product.getCurrency()));
        return view;
    }
}
