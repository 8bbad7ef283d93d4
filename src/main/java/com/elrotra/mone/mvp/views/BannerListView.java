/*
 * Callbacks a presenter drives on a store's home screen: progress and errors, then the banner
 * list, the home sections and the category list as each answer arrives, plus a catalog link to
 * share.
 */
package com.elrotra.mone.mvp.views;

import android.app.Activity;

import com.elrotra.model.entities.GetBannerListResponse;
import com.elrotra.model.entities.GetStoreTemplateResponse;
import com.elrotra.model.entities.ProductCatForCategory;

import java.util.List;

/**
 * The home screen of a store: banners, home sections and categories.
 */
public interface BannerListView {
    Activity getViewActivity();

    void showProgressbar();

    void hideProgressbar();

    void showError(String msg);

    void showInternetConnectionError();

    void shareCatalog(String url);

    void getAllCatagories(List<ProductCatForCategory> categories);

    void redirectToLoginScreen();

    void setBannerListing(GetBannerListResponse response);

    void setHomeScreen(List<GetStoreTemplateResponse.HomeSection> sections);
}
