/*
 * Request body naming one branch, sent as {"BranchId": n}. If the id is never set, it goes out as
 * 0.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for a branch's delivery slots.
 */
public class GetDeliverySlotsRequest {
    @SerializedName("BranchId")
    @Expose
    private int branchId;

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }
}
