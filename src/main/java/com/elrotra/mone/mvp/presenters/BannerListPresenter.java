/*
 * Backs the home screen by fetching banners, the store template, the product menu and a share
 * link, and it also starts QR scanning, builds store share links and logs the user out. It owns a
 * private EventBus that it shares with its use-case controller, so its onEvent handlers hear only
 * what is posted on that bus. Each fetch checks connectivity first and shows a no-internet error
 * instead of sending. Menu responses are written to the local categories table before the view
 * sees them, and the store template response sets the currency this presenter exposes.
 */
package com.elrotra.mone.mvp.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.elrotra.domain.BannerListUsercaseController;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.GetBannerListRequest;
import com.elrotra.model.entities.GetBannerListResponse;
import com.elrotra.model.entities.GetMenuRequest;
import com.elrotra.model.entities.GetMenuResponse;
import com.elrotra.model.entities.GetShareLinkResponse;
import com.elrotra.model.entities.GetStoreTemplateRequest;
import com.elrotra.model.entities.GetStoreTemplateResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.LogoutRequest;
import com.elrotra.model.entities.ProductCatForCategory;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.chat.utils.FirebaseUtils;
import com.elrotra.mone.mvp.views.BannerListView;
import com.elrotra.mone.provider.db.dao.CatagoriesDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.integration.android.IntentIntegrator;

import de.greenrobot.event.EventBus;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class BannerListPresenter extends MarketCumInboxPresenter {
    private static final String TAG = BannerListPresenter.class.getSimpleName();
    /**
     * Public paging defaults for callers to read or change: page 1, 20 items per page.
     */
    public int mPageIndex = 1;
    public int mPageSize = 20;
    private final BannerListUsercaseController mBannerListUseCaseController;
    private final BannerListView mBannerListView;
    /**
     * Starts as the auto-login customer id, or 0 when none is stored, and logout() overwrites it
     * with the decrypted id from the login preferences.
     */
    public int customerId;
    /**
     * Read once from preferences in the constructor, so later preference changes are not seen
     * here.
     */
    private UserInfo userInfo;
    private final EventBus mEventBus;

    /**
     * Stays null until a store template response arrives through
     * onEvent(GetStoreTemplateResponse).
     */
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BannerListPresenter(BannerListView bannerListView) {

        // A fresh bus is used rather than EventBus.getDefault(), and it is handed to the
        // controller below so requests and their responses stay between this pair.
        mEventBus = new EventBus();
        mBannerListUseCaseController = new BannerListUsercaseController(mEventBus);
        mBannerListView = bannerListView;
        userInfo = Utility.getUserDetailsFromPref();
        customerId = Utility.getAutoLoginDetailFromPref() != null ? Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;
    }

    public void scanQr() {
        if (NetworkUtils.getConnectivityStatus(mBannerListView.getViewActivity())) {
            // The scan result comes back through the activity's onActivityResult, not through this
            // presenter.
            IntentIntegrator integrator = new IntentIntegrator(mBannerListView.getViewActivity());
            integrator.setPrompt(mBannerListView.getViewActivity().getString(R.string.scan_m1_qrcode));
            // Start scanning
            integrator.initiateScan();
        } else {
            mBannerListView.showInternetConnectionError();
        }
    }

    public int getStoreId() {
        return !"One111".equals("GRC003") ? AppConfig.STORE_ID : MoneApp.getStaticStoreId();
    }

    public void shareStore() {
        // No connectivity check is made here, because link generation runs asynchronously inside
        // the Branch callback below.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(mBannerListView.getViewActivity().getResources().getString(R.string.app_name_mone))
                .setContentDescription("Hey " + mBannerListView.getViewActivity().getResources().getString(R.string.app_name_mone) + " app is now online.\nDownload and start ordering")
                .setContentImageUrl("https://dashboard.example/MediaKit/GRC003/Images/logo.png")
                .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);
        LinkProperties lp = new LinkProperties()
                .setFeature("sharing")
                .addControlParameter("$desktop_url", MoneApp.getDashboardUrl() + "appDownload/RedirectionToStore?appId=")
                .addControlParameter("$ios_url", "https://itunes.apple.com/us/app/grocery-ordering/idYOUR_APP_STORE_ID?ls=1&mt=8")
                .addControlParameter("$android_url", "null")
                .addControlParameter("$always_deeplink", "true")
                .addControlParameter("$ios_deepview", "default_template");
        buo.generateShortUrl(mBannerListView.getViewActivity(), lp, new Branch.BranchLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, BranchError error) {
                // The share sheet opens only when Branch returns no error; on an error nothing is
                // shown to the user.
                if (error == null) {
                    // The generated short URL is appended after this message line before the share
                    // intent starts.
                    String shareMsg = "Hey. " + mBannerListView.getViewActivity().getResources().getString(R.string.app_name_mone) + " app is now online. Download and start ordering.\n";
                    Utility.callShareIntent(mBannerListView.getViewActivity(), shareMsg + url);
                }
            }
        });
    }

    public void onEvent(GetShareLinkResponse getShareLinkResponse) {
        mBannerListView.shareCatalog(getShareLinkResponse.getShareUrl());
        mBannerListView.hideProgressbar();
        // Stops this event from being passed on to any further subscriber on the same bus once the
        // view has the URL.
        mEventBus.cancelEventDelivery(getShareLinkResponse);
    }

    public void shareMyStore(int storeId) {
        if (NetworkUtils.getConnectivityStatus(mBannerListView.getViewActivity())) {
            mBannerListView.showProgressbar();
            // Registers before sending so the GetShareLinkResponse handler is in place when the
            // answer is posted, and registerBus ignores repeat calls.
            registerBus();
            mBannerListUseCaseController.shareMyStore(storeId, "GRC003");
        } else {
            mBannerListView.showError(mBannerListView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public void getStoreTemplate(int storeId, int customerId) {
        if (NetworkUtils.getConnectivityStatus(mBannerListView.getViewActivity())) {
            mBannerListView.showProgressbar();
            registerBus();
            GetStoreTemplateRequest getStoreTemplateRequest = new GetStoreTemplateRequest();
            getStoreTemplateRequest.setStoreId(storeId);
            getStoreTemplateRequest.setCustomerId(customerId);
            mBannerListUseCaseController.GetStoreTemplate(getStoreTemplateRequest);
        } else {
            mBannerListView.showError(mBannerListView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public void getBannerListing(int storeId, boolean showLoader) {
        if (NetworkUtils.getConnectivityStatus(mBannerListView.getViewActivity())) {
            // The progress bar appears only when showLoader is false.
            if (!showLoader)
                mBannerListView.showProgressbar();
            registerBus();
            GetBannerListRequest request = new GetBannerListRequest();
            request.setStoreId(storeId);
            mBannerListUseCaseController.getBannerList(request);
        } else {
            mBannerListView.showError(mBannerListView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public void getProductCatagories(int storeId, boolean showLoader) {
        if (NetworkUtils.getConnectivityStatus(mBannerListView.getViewActivity())) {
            if (!showLoader)
                mBannerListView.showProgressbar();
            // This method does not call registerBus, so onEvent(GetMenuResponse) runs only if the
            // presenter was registered by an earlier call.
            GetMenuRequest request = new GetMenuRequest();
            request.setStoreId(storeId);
            mBannerListUseCaseController.getMenu(request);
        } else {
            mBannerListView.showError(mBannerListView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public void onEvent(GetMenuResponse getMenuResponse) {
        try {
            dataUpdate(getMenuResponse.getMenuCategoryArrayList());
        } catch (UnsupportedEncodingException exception) {
            Log.e("caught exception", String.valueOf(exception));
        }
    }

    /**
     * Replaces the cached menu. The table is cleared first so categories missing from the new
     * response do not linger, then each received category is added or updated and the DAO is
     * closed. The refresh time is then recorded, and finally the same list is handed to the view.
     * An empty list leaves the table empty.
     */
    private void dataUpdate(List<ProductCatForCategory> productCatForCategoryList) throws UnsupportedEncodingException {
        DatabaseManager<DatabaseHelper> mDatabaseManager = new DatabaseManager<>();
        DatabaseHelper mDatabaseHelper = mDatabaseManager.getHelper(mBannerListView.getViewActivity());
        CatagoriesDAO catagoriesDAO = new CatagoriesDAO(mDatabaseHelper);
        catagoriesDAO.deleteAll();
        for (ProductCatForCategory catForCategory : productCatForCategoryList) {
            catForCategory.setId(catForCategory.getId());
            catForCategory.setName(catForCategory.getName());
            catForCategory.setProductCategoryId(catForCategory.getProductCategoryId());
            catForCategory.setImage(catForCategory.getImage());
            catForCategory.setShowOnHomePage(catForCategory.isShowOnHomePage());
            catForCategory.setIncludeInMenu(catForCategory.isIncludeInMenu());
            catForCategory.setHasProducts(catForCategory.isHasProducts());
            catagoriesDAO.addOrUpdateCategory(catForCategory);
        }
        catagoriesDAO.close();
        // Records the current time in milliseconds as the moment the catalog was refreshed.
        MoneApp.setCatalogExpiryTime(System.currentTimeMillis());
        mBannerListView.getAllCatagories(productCatForCategoryList);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getStoreName() {
        // Only the first store entry is read; when there is no user info or no store list, the
        // name falls back to an empty string.
        return userInfo != null && userInfo.getStoreDetails() != null ? userInfo.getStoreDetails().get(0).getStoreName() : "";
    }

    public int getStoreBranchId() {
        // Follows the same first-entry rule as getStoreName, with 0 as the fallback branch id.
        return userInfo != null && userInfo.getStoreDetails() != null ? userInfo.getStoreDetails().get(0).getBranchId() : 0;
    }

    /**
     * Any String posted on this bus is treated as the end of logout, so the progress bar is hidden
     * and the view goes back to the login screen; the message text is not used.
     */
    public void onEvent(String responseMessage) {
        mBannerListView.hideProgressbar();
        mBannerListView.redirectToLoginScreen();
    }


    public void logout() {
        if (NetworkUtils.getConnectivityStatus(mBannerListView.getViewActivity())) {
            int customerCountryId = 0;
            // Session values come from the private "login" preferences, where the customer id is
            // stored encrypted, so it is decrypted and then parsed as an int.
            SharedPreferences mSharedPreferenceLogin = MoneApp.getSharedPreference("login", Context.MODE_PRIVATE);
            customerCountryId = mSharedPreferenceLogin.getInt("customerCountry", customerCountryId);
            String tokenId = mSharedPreferenceLogin.getString("tokenId", "");
            String deviceId = mSharedPreferenceLogin.getString("deviceId", "");
            String customerIdPrefData = mSharedPreferenceLogin.getString("customerId", null);
            customerId = customerIdPrefData != null ? Integer.parseInt(CryptLibUtil.M1Decrypt(customerIdPrefData)) : 0;

            // If no customer id is stored, customerId becomes 0 and nothing happens: no request,
            // no progress bar and no message.
            if (customerId != 0) {
                LogoutRequest logoutRequest = new LogoutRequest();
                logoutRequest.setCustomerId(customerId);
                logoutRequest.setDeviceId(deviceId);
                logoutRequest.setTokenId(tokenId);
                mBannerListView.showProgressbar();
                // The push token is cleared before the server logout is requested. Local Firebase
                // and Facebook sessions are ended right after the request is handed off, without
                // waiting for the server reply.
                FirebaseUtils.updateFirebaseToken(customerId, "");
                mBannerListUseCaseController.logout(logoutRequest);
                FirebaseAuth.getInstance().signOut();
                // LoginManager is used only when the Facebook SDK has been initialized.
                if (FacebookSdk.isInitialized())
                    LoginManager.getInstance().logOut();
            }


        } else {
            mBannerListView.showError(mBannerListView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    @Override
    public void registerBus() {
        // This guard lets the fetch methods call registerBus on every request, since EventBus
        // rejects registering the same subscriber twice.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void unRegisterBus() {
        // After this, handlers stop firing until a fetch method or registerBus registers the
        // presenter again.
        mEventBus.unregister(this);
    }

    public void onEvent(HttpError httpError) {
        // The view's activity serves as the context the HTTP error message is built with.
        mBannerListView.showError(httpError.getHttpErrorMessage(mBannerListView.getViewActivity()));
    }

    public void onEvent(ApiError error) {
        mBannerListView.showError(error.getMessage());
    }

    public void onEvent(GetBannerListResponse getBannerListResponse) {
        // The banner response is passed to the view unchanged.
        mBannerListView.setBannerListing(getBannerListResponse);
    }

    public void onEvent(GetStoreTemplateResponse getStoreTemplateResponse) {
        // Currency is stored before the home screen is built, so view code that reads getCurrency
        // during setHomeScreen sees the new value.
        setCurrency(getStoreTemplateResponse.getCurrency());
        mBannerListView.setHomeScreen(getStoreTemplateResponse.getList());
    }
}
