/*
 * A RecyclerView adapter of plain text rows; subclasses decide what a tap does by overriding
 * onChoose. The chosen index is fixed at construction and checked at bind time, but only in
 * layouts whose root view is Checkable.
 */
package com.elrotra.mone.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of one text each in a platform row layout (android.R.id.text1); in a checkable layout the
 * chosen row is checked. A tap calls onChoose.
 */
public class TextRowAdapter extends RecyclerView.Adapter<TextRowAdapter.Row> {
    private final List<String> mLabels;
    /**
     * A value of -1, or any index outside the list, checks no row.
     */
    private final int miChosen;
    private final int miRowLayout;

    public TextRowAdapter(List<String> labels, int chosen, int rowLayout) {
        mLabels = labels;
        miChosen = chosen;
        miRowLayout = rowLayout;
    }

    protected void onChoose(int position) {
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(parent.getContext()).inflate(miRowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        ((TextView) row.itemView.findViewById(android.R.id.text1)).setText(mLabels.get(position));
        // Layouts that aren't checkable simply show the label.
        if (row.itemView instanceof Checkable) {
            ((Checkable) row.itemView).setChecked(position == miChosen);
        }
    }

    @Override
    public int getItemCount() {
        return mLabels.size();
    }

    class Row extends RecyclerView.ViewHolder {
        Row(View view) {
            super(view);
            // The position is read at click time rather than at creation, because holders are
            // reused for different rows.
            view.setOnClickListener(v -> onChoose(getAdapterPosition()));
        }
    }
}
