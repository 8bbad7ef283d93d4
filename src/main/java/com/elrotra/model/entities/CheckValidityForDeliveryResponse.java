/*
 * Payload of a delivery check. It reuses the branch type of the store-branch list and the
 * slot-date type of the slot list. Gson fills each field by the server's names.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The branch that delivers to the address, its charge, and the slot dates it offers.
 */
public class CheckValidityForDeliveryResponse {
    @SerializedName("Branch")
    @Expose
    private GetStoreBranchesResponse.StoreBranches branch;
    /**
     * A boxed Double, unlike the primitive charge, so it is null when the JSON lacks it, and
     * unboxing it then throws a NullPointerException.
     */
    @SerializedName("OrderAmount")
    @Expose
    private Double orderAmount;
    @SerializedName("DeliveryType")
    @Expose
    private int deliveryType;
    @SerializedName("DeliveryCharge")
    @Expose
    private double deliveryCharge;
    /**
     * Null, not empty, when the JSON lacks the list.
     */
    @SerializedName("SlotDateList")
    @Expose
    private List<GetDeliverySlotsResponse.SlotDate> slotDateList;

    public GetStoreBranchesResponse.StoreBranches getBranch() {
        return branch;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public double getDeliveryCharge() {
        return deliveryCharge;
    }

    public List<GetDeliverySlotsResponse.SlotDate> getSlotDateList() {
        return slotDateList;
    }
}
