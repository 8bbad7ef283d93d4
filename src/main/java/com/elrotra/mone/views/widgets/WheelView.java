/*
 * A scrollable single-choice column: setItems lays out one fixed-height text row per item with
 * mOffset blank rows at each end, and onMeasure makes the view exactly 2 × offset + 1 rows tall.
 * Scrolling the content by selected × row height therefore brings the selected item into the
 * middle row. setSeletion clamps, marks and scrolls without notifying; a row tap, or a scroll that
 * lands on a new row, notifies the listener. setItems resets the selection to 0, while setOffset
 * rebuilds the rows and keeps it.
 */
package com.elrotra.mone.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: the items in a scrolling column with offset blank rows above and below, so
 * that the selected item sits in the middle row. Scrolling or tapping a row selects it. The
 * listener gets the selected position plus the offset (the row's index among the rows).
 */
public class WheelView extends ScrollView {
    private static final int ROW_DP = 40;
    private final LinearLayout mRows;
    private final int mRowHeight;
    private List<String> mItems = new ArrayList<>();
    private int mOffset = 1;
    private int mSelected;
    private OnWheelViewListener mListener;

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp in pixels at the display's density, e.g. 80 px at density 2.
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP, getResources().getDisplayMetrics());
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    public void setOffset(int offset) {
        if (offset != mOffset) {
            // Saved first because setItems resets the selection to 0.
            int selected = mSelected;
            mOffset = offset;
            setItems(mItems);
            setSeletion(selected);
        }
    }

    public void setItems(List<String> items) {
        mItems = new ArrayList<>(items);
        mRows.removeAllViews();
        // E.g. 3 items with offset 1 give 5 rows: rows 0 and 4 are blank, and rows 1 to 3 show
        // items 0 to 2.
        for (int row = 0; row < mItems.size() + 2 * mOffset; row++) {
            final int position = row - mOffset;
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mRowHeight));
            if (position >= 0 && position < mItems.size()) {
                text.setText(mItems.get(position));
                text.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setSeletion sets mSelected before it scrolls, so the onScrollChanged
                        // that follows sees no change, and the tap notifies only once.
                        setSeletion(position);
                        notifySelected();
                    }
                });
            }
            mRows.addView(text);
        }
        setSeletion(0);
    }

    public void setSeletion(int position) {
        // Clamps to the item range, e.g. 7 becomes 2 with 3 items; with no items min gives -1 and
        // max lifts it to 0.
        mSelected = Math.max(0, Math.min(position, mItems.size() - 1));
        for (int row = 0; row < mRows.getChildCount(); row++) {
            mRows.getChildAt(row).setSelected(row == mSelected + mOffset);
        }
        scrollTo(0, mSelected * mRowHeight);
    }

    public String getSeletedItem() {
        return mItems.isEmpty() ? null : mItems.get(mSelected);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mRowHeight * (2 * mOffset + 1), MeasureSpec.EXACTLY));
    }

    /**
     * The row that scrolls into the middle becomes the selection.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The row nearest the scroll offset, e.g. rows of 80 px and t = 130 give 1.625, which
        // rounds to 2.
        int position = Math.round((float) t / mRowHeight);
        if (position != mSelected && position >= 0 && position < mItems.size()) {
            mSelected = position;
            notifySelected();
        }
    }

    private void notifySelected() {
        if (mListener != null) {
            mListener.onSelected(mSelected + mOffset, mItems.get(mSelected));
        }
    }
}
