package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The dates a branch delivers on, each with its time ranges.
 */
public class GetDeliverySlotsResponse {
    @SerializedName("SlotDateList")
    @Expose
    private List<SlotDate> slotDateList;

    public List<SlotDate> getSlotDateList() {
        return slotDateList;
    }

    /**
     * One delivery date and its time ranges.
     */
    public static class SlotDate {
        @SerializedName("SlotDate")
        @Expose
        private String slotDate;
        @SerializedName("TimmingList")
        @Expose
        private ArrayList<TimmingList> timmingList;

        public String getSlotDate() {
            return slotDate;
        }

        public ArrayList<TimmingList> getTimmingList() {
            return timmingList;
        }
    }
}
