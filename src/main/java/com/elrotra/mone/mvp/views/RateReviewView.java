/*
 * Callbacks of the ratings and reviews screen: progress, errors, the connection error and the
 * review list response.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.RateReviewResponse;

public interface RateReviewView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showError(String message);

    void showInternetConnectionError();

    void setRateReviewList(RateReviewResponse response);
}
