/*
 * Parsed list of CountryInfo from the Countries key. It stays null, not empty, when the response
 * lacks that key.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCountriesResponse {
    @SerializedName("Countries")
    @Expose
    private List<CountryInfo> countriesList;

    public List<CountryInfo> getCountriesList() {
        return countriesList;
    }
}
