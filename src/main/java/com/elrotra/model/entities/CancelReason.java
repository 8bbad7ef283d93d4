package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The reasons a merchant may give for cancelling an order.
 */
public class CancelReason {
    @SerializedName("CancelReasons")
    @Expose
    private ArrayList<String> cancelReasons;

    public ArrayList<String> getCancelReasons() {
        return cancelReasons;
    }
}
