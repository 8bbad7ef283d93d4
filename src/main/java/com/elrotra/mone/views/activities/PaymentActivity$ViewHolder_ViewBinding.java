/*
 * Built with a ViewHolder and the view to search; the constructor looks up every field's view by
 * id at once, and unbind sets each field back to null. It follows Butter Knife's Unbinder
 * contract: bind once, unbind at most once. A missing id or a view of another class fails the
 * constructor, not a later use.
 */
package com.elrotra.mone.views.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;
import com.elrotra.mone.views.widgets.CustomTextView;

/**
 * Binds each view field of PaymentActivity.ViewHolder to its view in the activity's window by
 * id, and releases them again in unbind.
 */
public class PaymentActivity$ViewHolder_ViewBinding<T extends PaymentActivity.ViewHolder> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws when the id is absent from source or the view is not of the
   * given class; the quoted text names the field in that error.
   */
  public PaymentActivity$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Field names and ids differ in several places (grid from grid_payment, mTVTotalAmount from
    // acoTVTotalAmount), so a rename must follow the id, not the field.
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid_payment, "field 'grid'", GridView.class);
    target.apIbtnOrder = Utils.findRequiredViewAsType(source, R.id.apIbtnOrder, "field 'apIbtnOrder'", ImageButton.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // Bound as CustomTextView; the cast follows the class named here, so a change to the layout's
    // view class must change this line too.
    target.mIBEditDelivery = Utils.findRequiredViewAsType(source, R.id.acoIBEditDelivery, "field 'mIBEditDelivery'", CustomTextView.class);
    target.acoFLDelivery = Utils.findRequiredViewAsType(source, R.id.acoFLDelivery, "field 'acoFLDelivery'", FrameLayout.class);
    target.mIVPromoCancel = Utils.findRequiredViewAsType(source, R.id.acoIVCancelPromo, "field 'mIVPromoCancel'", ImageView.class);
    target.mIVPromoInfo = Utils.findRequiredViewAsType(source, R.id.acoIVPromoInfo, "field 'mIVPromoInfo'", ImageView.class);
    target.mRLDiscountDetails = Utils.findRequiredViewAsType(source, R.id.acoRLDiscountDetails, "field 'mRLDiscountDetails'", RelativeLayout.class);
    target.acoRLDeliveryCharges = Utils.findRequiredViewAsType(source, R.id.acoRLDeliveryCharges, "field 'acoRLDeliveryCharges'", RelativeLayout.class);
    target.acoRLPaymentCharges = Utils.findRequiredViewAsType(source, R.id.acoRLPaymentCharges, "field 'acoRLPaymentCharges'", RelativeLayout.class);
    target.acoRLTotalTax = Utils.findRequiredViewAsType(source, R.id.acoRLTotalTax, "field 'acoRLTotalTax'", RelativeLayout.class);
    target.mRLPromoApplied = Utils.findRequiredViewAsType(source, R.id.acoRLPromoApplied, "field 'mRLPromoApplied'", RelativeLayout.class);
    target.mRLPromoApply = Utils.findRequiredViewAsType(source, R.id.acoRLPromoApply, "field 'mRLPromoApply'", RelativeLayout.class);
    // llConfirmOrder is bound as a RelativeLayout, not a LinearLayout.
    target.llConfirmOrder = Utils.findRequiredViewAsType(source, R.id.llConfirmOrder, "field 'llConfirmOrder'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.acoTVPaymentAmount = Utils.findRequiredViewAsType(source, R.id.acoTVPaymentAmount, "field 'acoTVPaymentAmount'", TextView.class);
    target.acoTVTotalTax = Utils.findRequiredViewAsType(source, R.id.acoTVTotalTax, "field 'acoTVTotalTax'", TextView.class);
    target.acoTVDeliveryslot = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryslot, "field 'acoTVDeliveryslot'", TextView.class);
    // The custom text fields bind to CustomTextView; the layout must use that class for these ids.
    target.mTVTotalAmount = Utils.findRequiredViewAsType(source, R.id.acoTVTotalAmount, "field 'mTVTotalAmount'", CustomTextView.class);
    target.mTVDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryAddress, "field 'mTVDeliveryAddress'", CustomTextView.class);
    target.mTVPromoApply = Utils.findRequiredViewAsType(source, R.id.acoTVApplyPromo, "field 'mTVPromoApply'", CustomTextView.class);
    target.mTVPayableAmount = Utils.findRequiredViewAsType(source, R.id.acoTVPayableAmount, "field 'mTVPayableAmount'", CustomTextView.class);
    target.mTVDeliveryAmount = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryAmount, "field 'mTVDeliveryAmount'", CustomTextView.class);
    target.mTVDiscountAmount = Utils.findRequiredViewAsType(source, R.id.acoTVDiscountAmount, "field 'mTVDiscountAmount'", CustomTextView.class);
    target.confirmOrderProgress = Utils.findRequiredViewAsType(source, R.id.confirmOrderProgress, "field 'confirmOrderProgress'", ProgressBar.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.mEDTPromoCode = Utils.findRequiredViewAsType(source, R.id.acoEDTPromoCode, "field 'mEDTPromoCode'", EditText.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.mIvBranding = Utils.findRequiredViewAsType(source, R.id.ivBrand, "field 'mIvBranding'", ImageView.class);
    // acoTVDeliveryslotEdit is an ImageButton, unlike the text views around it.
    target.acoTVDeliveryslotEdit = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryslotEdit, "field 'acoTVDeliveryslotEdit'", ImageButton.class);
    target.rlDeliverySlot = Utils.findRequiredViewAsType(source, R.id.rlDeliverySlot, "field 'rlDeliverySlot'", RelativeLayout.class);
  }

  /**
   * A second call throws, as the first leaves target null.
   */
  @Override
  public void unbind() {
    // Read into a local first, so the null check and the clearing use the same holder.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is set to null, so the holder keeps no view alive, and any later use of a field
    // fails with a null pointer.
    target.grid = null;
    target.apIbtnOrder = null;
    target.mCoordinatorLayout = null;
    target.mIBEditDelivery = null;
    target.acoFLDelivery = null;
    target.mIVPromoCancel = null;
    target.mIVPromoInfo = null;
    target.mRLDiscountDetails = null;
    target.acoRLDeliveryCharges = null;
    target.acoRLPaymentCharges = null;
    target.acoRLTotalTax = null;
    target.mRLPromoApplied = null;
    target.mRLPromoApply = null;
    target.llConfirmOrder = null;
    target.toolbar = null;
    target.acoTVPaymentAmount = null;
    target.acoTVTotalTax = null;
    target.acoTVDeliveryslot = null;
    target.mTVTotalAmount = null;
    target.mTVDeliveryAddress = null;
    target.mTVPromoApply = null;
    target.mTVPayableAmount = null;
    target.mTVDeliveryAmount = null;
    target.mTVDiscountAmount = null;
    target.confirmOrderProgress = null;
    target.llContent = null;
    target.mEDTPromoCode = null;
    target.txtAmount = null;
    target.mIvBranding = null;
    target.acoTVDeliveryslotEdit = null;
    target.rlDeliverySlot = null;

    // Marks the bindings cleared; this is what makes a second unbind throw.
    this.target = null;
  }
}
