/*
 * Fills the three view fields of a PaymentPayPalActivity.ViewHolder from a source view when
 * constructed, and clears them in unbind. The target reference is the only state; it goes null
 * after unbinding, so unbind works once per binding.
 */
package com.elrotra.mone.views.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;

/**
 * Binds each view field of PaymentPayPalActivity.ViewHolder to its view in the activity's
 * window by id, and releases them again in unbind.
 */
public class PaymentPayPalActivity$ViewHolder_ViewBinding<T extends PaymentPayPalActivity.ViewHolder> implements Unbinder {
  /**
   * Kept so unbind can clear the same object's fields; null means the bindings were already
   * released.
   */
  protected T target;

  public PaymentPayPalActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails when the id is absent or the view has another type, and
    // uses the quoted field name in that error.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mIvBranding = Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'mIvBranding'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoordinatorLayout = null;
    target.mIvBranding = null;
    target.toolbar = null;

    this.target = null;
  }
}
