/*
 * Binds views from the search screen's layout into the fields of a
 * SearchProductActivity.SearchProductViewHolder, and later clears them. The constructor looks up
 * each view by its id in source and assigns it, cast to the field's type, to the matching field of
 * target. unbind nulls the same thirteen fields and then forgets target, so it can succeed only
 * once per binding.
 */
package com.elrotra.mone.views.activities;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;
import com.elrotra.mone.views.widgets.ErrorView;

/**
 * T is the holder type whose package-visible view fields are filled in; SearchProductViewHolder
 * and its subclasses qualify.
 */
public class SearchProductActivity$SearchProductViewHolder_ViewBinding<T extends SearchProductActivity.SearchProductViewHolder> implements Unbinder {
    /**
     * Holds the bound holder until unbind runs; a null here marks the binding as already cleared.
     */
    protected T target;

    /**
     * Each lookup is required: Utils.findRequiredViewAsType throws when the id is absent from
     * source or the view is not of the expected class, and the quoted field text names the field
     * in that error.
     */
    public SearchProductActivity$SearchProductViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mrvSearchProducts = Utils.findRequiredViewAsType(source, R.id.rvSearchProducts, "field 'mrvSearchProducts'", RecyclerView.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mErrorView = Utils.findRequiredViewAsType(source, R.id.errorViewSearch, "field 'mErrorView'", ErrorView.class);
        target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'rvProductList'", LinearLayout.class);
        target.mIvBranding = Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'mIvBranding'", ImageView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
        target.layout_speech_prompt = Utils.findRequiredViewAsType(source, R.id.layout_speech_prompt, "field 'layout_speech_prompt'", ConstraintLayout.class);
        target.iv_close_prompt = Utils.findRequiredViewAsType(source, R.id.iv_close_prompt, "field 'iv_close_prompt'", ImageView.class);
        target.iv_recordingBtn = Utils.findRequiredViewAsType(source, R.id.iv_recordingBtn, "field 'iv_recordingBtn'", ImageView.class);
        target.iv_circle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'iv_circle'", ImageView.class);
        target.tv_result_text = Utils.findRequiredViewAsType(source, R.id.tv_result_text, "field 'tv_result_text'", TextView.class);
        target.tv_microphone_text = Utils.findRequiredViewAsType(source, R.id.tv_microphone_text, "field 'tv_microphone_text'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.mrvSearchProducts = null;
        target.mCoordinatorLayout = null;
        target.mErrorView = null;
        target.rvProductList = null;
        target.mIvBranding = null;
        target.progressLayout = null;
        target.layout_speech_prompt = null;
        target.iv_close_prompt = null;
        target.iv_recordingBtn = null;
        target.iv_circle = null;
        target.tv_result_text = null;
        target.tv_microphone_text = null;

        // Dropping the reference lets the holder be collected and makes any later unbind fail at
        // the check above.
        this.target = null;
    }
}
