/*
 * Parsed menu: the MenuCategories array becomes an ArrayList of ProductCatForCategory in array
 * order, or null when the key is missing.
 */
package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetMenuResponse {
    @SerializedName("MenuCategories")
    @Expose
    private ArrayList<ProductCatForCategory> menuCategoryArrayList;

    public ArrayList<ProductCatForCategory> getMenuCategoryArrayList() {
        return menuCategoryArrayList;
    }
}
