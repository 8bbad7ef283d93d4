/*
 * Parsed checkout settings of one store. It holds flags for pickup, delivery, tax mode, slots and
 * multiple branches, one branch record, a delivery charge, and lists of payment options and slots.
 * Getters expose each field, and setDeliveryCharge is the only setter.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the store offers at checkout: order types, minimum order, delivery charge, tax mode, its
 * pickup branch and payment options.
 */
public class GetOrderTypeDeliveryChargeAndPaymentDetailsResponse {
    @SerializedName("ContactNumber")
    @Expose
    private String contactNumber;
    /**
     * Missing boolean keys parse as false. An answer without IsTaxInclusive, IsPickUpAvailable or
     * IsDeliveryAvailable therefore reads as not tax-inclusive and not available.
     */
    @SerializedName("IsTaxInclusive")
    @Expose
    private boolean taxInclusive;
    @SerializedName("IsPickUpAvailable")
    @Expose
    private boolean pickUpAvailable;
    @SerializedName("IsDeliveryAvailable")
    @Expose
    private boolean deliveryAvailable;
    /**
     * Reuses the branch type of GetStoreBranchesResponse, so this single branch has the same
     * fields as each entry of the branch list.
     */
    @SerializedName("BranchInfo")
    @Expose
    private GetStoreBranchesResponse.StoreBranches branchInfo;
    @SerializedName("DeliveryCharge")
    @Expose
    private double deliveryCharge;
    /**
     * One PaymentDetails per payment option. The list is null when the key is absent.
     */
    @SerializedName("PaymentDetails")
    @Expose
    private List<PaymentDetails> objPaymentDetails;
    /**
     * Store-level slot flag; each StoreBranches record also carries its own HasDeliverySlots.
     */
    @SerializedName("HasDeliverySlots")
    @Expose
    private boolean hasDeliverySlots;
    @SerializedName("DeliveryAcceptPeriod")
    @Expose
    private int deliveryAcceptPeriod;
    @SerializedName("SlotList")
    @Expose
    private List<DeliverySlotDetails> slotList;
    @SerializedName("MinimumDeliveryOrderValue")
    @Expose
    private double minimumDeliveryOrderValue;
    @SerializedName("HasMultipleBranch")
    @Expose
    private boolean hasMultipleBranch;

    public String getContactNumber() {
        return contactNumber;
    }

    public boolean isTaxInclusive() {
        return taxInclusive;
    }

    public boolean isPickUpAvailable() {
        return pickUpAvailable;
    }

    public boolean isDeliveryAvailable() {
        return deliveryAvailable;
    }

    public GetStoreBranchesResponse.StoreBranches getBranchInfo() {
        return branchInfo;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    /**
     * Lets a caller replace the parsed charge after parsing, after which getDeliveryCharge returns
     * the new value.
     */
    public void setDeliveryCharge(double deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public List<PaymentDetails> getObjPaymentDetails() {
        return objPaymentDetails;
    }

    public boolean isHasDeliverySlots() {
        return hasDeliverySlots;
    }

    public int getDeliveryAcceptPeriod() {
        return deliveryAcceptPeriod;
    }

    public List<DeliverySlotDetails> getSlotList() {
        return slotList;
    }

    public double getMinimumDeliveryOrderValue() {
        return minimumDeliveryOrderValue;
    }

    public boolean isHasMultipleBranch() {
        return hasMultipleBranch;
    }
}
