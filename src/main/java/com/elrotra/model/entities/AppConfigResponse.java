/*
 * Store settings decoded from the API: the store id, a branch id and whether the store has several
 * branches. Gson reads each under the server's name.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfigResponse {
    @SerializedName("StoreId")
    @Expose
    private int storeId;
    @SerializedName("BranchId")
    @Expose
    private int branchId;
    @SerializedName("HasMultipleBranch")
    @Expose
    private boolean hasMultipleBranch;

    public int getStoreId() {
        return storeId;
    }

    public int getBranchId() {
        return branchId;
    }

    public boolean isHasMultipleBranch() {
        return hasMultipleBranch;
    }
}
