/*
 * Binds the views of WishlistActivity's inner view holder to its fields, and later clears them,
 * under the Butter Knife Unbinder contract. The constructor runs when ButterKnife.bind is given
 * the holder and the activity, and it fills every field from the source view tree. unbind then
 * reverses that, once. The fields and layout ids here must match the @BindView annotations on
 * ProductListViewHolder.
 */
package com.elrotra.mone.views.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;
import com.elrotra.mone.views.widgets.ErrorView;

public class WishlistActivity$ProductListViewHolder_ViewBinding<T extends WishlistActivity.ProductListViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required. Butter Knife's findRequiredViewAsType throws an IllegalStateException
   * naming the quoted field when the id is missing from source or the view has another type. So a
   * layout that lacks any of these ids fails at bind time rather than leaving a null field.
   */
  public WishlistActivity$ProductListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.mrvSearchProducts = Utils.findRequiredViewAsType(source, R.id.rvSearchProducts, "field 'mrvSearchProducts'", RecyclerView.class);
    target.rvProductList = Utils.findRequiredViewAsType(source, R.id.rvProductList, "field 'rvProductList'", LinearLayout.class);
    target.errorViewSearch = Utils.findRequiredViewAsType(source, R.id.errorViewSearch, "field 'errorViewSearch'", ErrorView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
    target.aplListLoader = Utils.findRequiredViewAsType(source, R.id.aplListLoader, "field 'aplListLoader'", ProgressBar.class);
    target.aplLLProductList = Utils.findRequiredViewAsType(source, R.id.aplLLProductList, "field 'aplLLProductList'", LinearLayout.class);
    target.btnClearAll = Utils.findRequiredViewAsType(source, R.id.btnClearAll, "field 'btnClearAll'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.mrvSearchProducts = null;
    target.rvProductList = null;
    target.errorViewSearch = null;
    target.coordinatorLayout = null;
    target.progressLayout = null;
    target.aplListLoader = null;
    target.aplLLProductList = null;
    target.btnClearAll = null;

    this.target = null;
  }
}
