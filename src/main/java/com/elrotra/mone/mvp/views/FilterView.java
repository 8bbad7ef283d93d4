/*
 * Callbacks of the filter screen: progress, a status setter for error or empty states, and the
 * filter models to list once they have loaded.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.FilterModel;

import java.util.ArrayList;

public interface FilterView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void setViewFor(int viewType, int statusCode, String message, String title);

    void loadFilterData(ArrayList<FilterModel> categories);
}
