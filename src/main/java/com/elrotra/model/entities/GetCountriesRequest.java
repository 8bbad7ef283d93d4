/*
 * Request body with a single ModifiedDateTime string, which is passed through without parsing.
 * With Gson's defaults, an unset value is left out.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCountriesRequest {
    @SerializedName("ModifiedDateTime")
    @Expose
    private String modifiedDateTime;

    public void setModifiedDateTime(String modifiedDateTime) {
        this.modifiedDateTime = modifiedDateTime;
    }
}
