package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store's home screen template: the currency of its prices and the sections its home shows.
 */
public class GetStoreTemplateResponse {
    @SerializedName("Currency")
    @Expose
    private String currency;
    @SerializedName("HomeSections")
    @Expose
    private List<HomeSection> list;

    public String getCurrency() {
        return currency;
    }

    public List<HomeSection> getList() {
        return list;
    }

    public static class HomeSection {
        @SerializedName("Title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
