package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The banners of a store's home screen, in the order the store shows them.
 */
public class GetBannerListResponse {
    @SerializedName("Banners")
    @Expose
    private List<Banner> bannerList;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    public static class Banner {
        @SerializedName("Title")
        @Expose
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
