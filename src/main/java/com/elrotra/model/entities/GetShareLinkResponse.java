package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A link to share, made by the server for a store or a product.
 */
public class GetShareLinkResponse {
    @SerializedName("ShareUrl")
    @Expose
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }
}
