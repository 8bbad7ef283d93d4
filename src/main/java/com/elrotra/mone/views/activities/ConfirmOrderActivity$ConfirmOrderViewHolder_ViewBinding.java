/*
 * Connects each widget field of the confirm-order view holder to its view in a layout, and clears
 * those fields again. The constructor looks up every field by resource id under the source view
 * and casts it to the field's declared type. unbind sets the same fields to null and drops the
 * target, so a binding can be released only once.
 */
package com.elrotra.mone.views.activities;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elrotra.mone.R;
import com.elrotra.mone.views.widgets.CustomTextView;

/**
 * The type parameter is bounded by the holder, so the constructor can write its package-visible
 * fields directly. Unbinder's unbind is the one call that undoes the work of the constructor.
 */
public class ConfirmOrderActivity$ConfirmOrderViewHolder_ViewBinding<T extends ConfirmOrderActivity.ConfirmOrderViewHolder> implements Unbinder {
  /**
   * Holder whose fields are written. unbind sets it to null, and that is how a second unbind call
   * is detected.
   */
  protected T target;

  /**
   * ButterKnife.bind on a ConfirmOrderViewHolder reaches this constructor through the holder's
   * binary class name plus _ViewBinding. Each findRequiredViewAsType call throws
   * IllegalStateException if its id is missing under source or the view cannot be cast to the
   * requested class, and the quoted field name appears in that message. So the layout must hold
   * all 40 ids with matching view types.
   */
  public ConfirmOrderActivity$ConfirmOrderViewHolder_ViewBinding(T target, View source) {
    // The target is stored before any lookup, so unbind can find it even after a lookup below has
    // failed.
    this.target = target;

    // The lookups do not depend on each other. If one throws, the fields assigned above it keep
    // their views and the rest stay as they were.
    target.mRLDeliveryCharges = Utils.findRequiredViewAsType(source, R.id.acoRLDeliveryCharges, "field 'mRLDeliveryCharges'", RelativeLayout.class);
    target.mRLDiscountDetails = Utils.findRequiredViewAsType(source, R.id.acoRLDiscountDetails, "field 'mRLDiscountDetails'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.mTVTotalAmount = Utils.findRequiredViewAsType(source, R.id.acoTVTotalAmount, "field 'mTVTotalAmount'", CustomTextView.class);
    target.mTVPayableAmount = Utils.findRequiredViewAsType(source, R.id.acoTVPayableAmount, "field 'mTVPayableAmount'", CustomTextView.class);
    target.mTVDeliveryAmount = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryAmount, "field 'mTVDeliveryAmount'", CustomTextView.class);
    target.mTVDiscountAmount = Utils.findRequiredViewAsType(source, R.id.acoTVDiscountAmount, "field 'mTVDiscountAmount'", CustomTextView.class);
    target.mEDTPromoCode = Utils.findRequiredViewAsType(source, R.id.acoEDTPromoCode, "field 'mEDTPromoCode'", EditText.class);
    target.mTVPromoApply = Utils.findRequiredViewAsType(source, R.id.acoTVApplyPromo, "field 'mTVPromoApply'", CustomTextView.class);
    target.mIVPromoInfo = Utils.findRequiredViewAsType(source, R.id.acoIVPromoInfo, "field 'mIVPromoInfo'", ImageView.class);
    target.mEDTCustomerNote = Utils.findRequiredViewAsType(source, R.id.acoEDTCustomerNote, "field 'mEDTCustomerNote'", EditText.class);
    target.mIBProceed = Utils.findRequiredViewAsType(source, R.id.acoIBProceed, "field 'mIBProceed'", ImageButton.class);
    target.mFLDelivery = Utils.findRequiredViewAsType(source, R.id.acoFLDelivery, "field 'mFLDelivery'", FrameLayout.class);
    target.mFLPickup = Utils.findRequiredViewAsType(source, R.id.acoFLPickup, "field 'mFLPickup'", FrameLayout.class);
    // mIBEditDelivery and mIBShowRoute are cast to TextView, the types declared in the holder, so
    // the layout may place any TextView subclass under these ids.
    target.mIBEditDelivery = Utils.findRequiredViewAsType(source, R.id.acoIBEditDelivery, "field 'mIBEditDelivery'", TextView.class);
    target.mIBShowRoute = Utils.findRequiredViewAsType(source, R.id.acoIBShowRoute, "field 'mIBShowRoute'", TextView.class);
    target.mTVOR = Utils.findRequiredViewAsType(source, R.id.acoTVOR, "field 'mTVOR'", CustomTextView.class);
    target.mTVDeliveryAddress = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryAddress, "field 'mTVDeliveryAddress'", CustomTextView.class);
    target.mTVPickupAddress = Utils.findRequiredViewAsType(source, R.id.acoTVPickupAddress, "field 'mTVPickupAddress'", CustomTextView.class);
    target.mRLPromoApply = Utils.findRequiredViewAsType(source, R.id.acoRLPromoApply, "field 'mRLPromoApply'", RelativeLayout.class);
    target.mRLPromoApplied = Utils.findRequiredViewAsType(source, R.id.acoRLPromoApplied, "field 'mRLPromoApplied'", RelativeLayout.class);
    target.mIVPromoCancel = Utils.findRequiredViewAsType(source, R.id.acoIVCancelPromo, "field 'mIVPromoCancel'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.acoMainLayout, "field 'mainLayout'", RelativeLayout.class);
    target.mTVTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.txtViewTermsAndConditions, "field 'mTVTermsAndConditions'", TextView.class);
    target.mCBTermsAndCondition = Utils.findRequiredViewAsType(source, R.id.acoCBTermsAndCondition, "field 'mCBTermsAndCondition'", CheckBox.class);
    target.acoTVChangeBranch = Utils.findRequiredViewAsType(source, R.id.acoTVChangeBranch, "field 'acoTVChangeBranch'", TextView.class);
    target.rlChangeBranch = Utils.findRequiredViewAsType(source, R.id.rlChangeBranch, "field 'rlChangeBranch'", RelativeLayout.class);
    target.acoICChangeBranch = Utils.findRequiredViewAsType(source, R.id.acoICChangeBranch, "field 'acoICChangeBranch'", ImageView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.confirmOrderProgress = Utils.findRequiredViewAsType(source, R.id.confirmOrderProgress, "field 'confirmOrderProgress'", ProgressBar.class);
    target.nestedScrollHolder = Utils.findRequiredViewAsType(source, R.id.nestedScrollHolder, "field 'nestedScrollHolder'", NestedScrollView.class);
    target.aocRLProceed = Utils.findRequiredViewAsType(source, R.id.aocRLProceed, "field 'aocRLProceed'", RelativeLayout.class);
    target.rgOrderType = Utils.findRequiredViewAsType(source, R.id.rgOrderType, "field 'rgOrderType'", RadioGroup.class);
    target.rbDelivery = Utils.findRequiredViewAsType(source, R.id.rbDelivery, "field 'rbDelivery'", RadioButton.class);
    target.rbPickup = Utils.findRequiredViewAsType(source, R.id.rbPickup, "field 'rbPickup'", RadioButton.class);
    target.CarddelSlot = Utils.findRequiredViewAsType(source, R.id.CarddelSlot, "field 'CarddelSlot'", CardView.class);
    target.acoTVDeliveryslot = Utils.findRequiredViewAsType(source, R.id.acoTVDeliveryslot, "field 'acoTVDeliveryslot'", CustomTextView.class);
    target.card_view1 = Utils.findRequiredViewAsType(source, R.id.card_view1, "field 'card_view1'", CardView.class);
    target.acoTVChangeDeliveryslotEdit = Utils.findRequiredViewAsType(source, R.id.acoTVChangeDeliveryslotEdit, "field 'acoTVChangeDeliveryslotEdit'", TextView.class);
    target.lblHeaderAddress = Utils.findRequiredViewAsType(source, R.id.lblHeaderAddress, "field 'lblHeaderAddress'", TextView.class);
  }

  /**
   * Releases the holder's references to the views by nulling every bound field. A second call
   * throws instead of silently doing nothing.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Hit when unbind runs a second time, because the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The set of fields cleared here must match the set assigned in the constructor, field for
    // field. A field added to one list needs the same line in the other.
    target.mRLDeliveryCharges = null;
    target.mRLDiscountDetails = null;
    target.toolBar = null;
    target.mTVTotalAmount = null;
    target.mTVPayableAmount = null;
    target.mTVDeliveryAmount = null;
    target.mTVDiscountAmount = null;
    target.mEDTPromoCode = null;
    target.mTVPromoApply = null;
    target.mIVPromoInfo = null;
    target.mEDTCustomerNote = null;
    target.mIBProceed = null;
    target.mFLDelivery = null;
    target.mFLPickup = null;
    target.mIBEditDelivery = null;
    target.mIBShowRoute = null;
    target.mTVOR = null;
    target.mTVDeliveryAddress = null;
    target.mTVPickupAddress = null;
    target.mRLPromoApply = null;
    target.mRLPromoApplied = null;
    target.mIVPromoCancel = null;
    target.mainLayout = null;
    target.mTVTermsAndConditions = null;
    target.mCBTermsAndCondition = null;
    target.acoTVChangeBranch = null;
    target.rlChangeBranch = null;
    target.acoICChangeBranch = null;
    target.coordinatorLayout = null;
    target.confirmOrderProgress = null;
    target.nestedScrollHolder = null;
    target.aocRLProceed = null;
    target.rgOrderType = null;
    target.rbDelivery = null;
    target.rbPickup = null;
    target.CarddelSlot = null;
    target.acoTVDeliveryslot = null;
    target.card_view1 = null;
    target.acoTVChangeDeliveryslotEdit = null;
    target.lblHeaderAddress = null;

    // Clearing target is what makes the guard above fire on a repeated call.
    this.target = null;
  }
}
