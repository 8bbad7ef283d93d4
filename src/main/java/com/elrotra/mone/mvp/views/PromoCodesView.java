/*
 * Progress comes through two indicators, and error or empty states go through the status setter.
 * The code list and the answer to applying a code each arrive through their own callback.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.GetPromoCodeListResponse;

/**
 * The promo codes screen: the branch's codes, and applying one.
 */
public interface PromoCodesView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showDefaultProgressbar();

    void hideDefaultProgressbar();

    void setViewFor(int viewType, int statusCode, String message, String title);

    void setPromoCodeList(GetPromoCodeListResponse response);

    void onAppliedPromoCode(ApplyPromoCodeResponse response);

    void showError(String message);
}
