/*
 * Drives a product detail screen: it loads one product for a branch, adds or removes SKUs from the
 * wishlist, rates the product and requests a share link. Each action checks connectivity, shows a
 * progress indicator and hands a request to ProductUseCaseController. The onEvent methods receive
 * responses and errors while registered on the bus from MoneApp.getEventBus() and pass them to
 * ProductSKUView. Values set through setters and getProduct (branch id, QR flag, product id) feed
 * later requests, so setBranchId should precede getProduct and shareProduct, and getProduct should
 * precede addRating.
 */
package com.elrotra.mone.mvp.presenters;

import android.location.Location;

import com.elrotra.domain.ProductUseCaseController;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.AddRatingRequest;
import com.elrotra.model.entities.AddRatingResponse;
import com.elrotra.model.entities.AddRemoveWishlistRequest;
import com.elrotra.model.entities.AddRemoveWishlistResponse;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.GetProductInfoRequest;
import com.elrotra.model.entities.GetProductInfoResponse;
import com.elrotra.model.entities.GetShareLinkResponse;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.StoreDetail;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.ProductSKUView;
import com.elrotra.mone.utils.Utility;

public class ProductSKUPresenter extends SocialSharePresenter {
    private static final String TAG = ProductListingPresenter.class.getSimpleName();
    /**
     * storeId and branchId stay 0 until their setters run; branchId is sent by both getProduct and
     * shareProduct.
     */
    public int miApiUrlCode, storeId, branchId, mPageIndex = 1, mPageSize = 20;
    public int customerId;
    /**
     * Set by getProduct and read by addRating, so a rating sent before any getProduct uses 0.
     */
    private int productId;
    private final ProductSKUView mProductSKUView;
    private final ProductUseCaseController mProductUseCaseController = new ProductUseCaseController();
    private UserInfo userInfo;
    private Location mLastLocation;
    private boolean isQrCodeScanned, isQRCodeScanned;

    /**
     * The base presenter also receives the view. Preferences are read once here; customerId is 0
     * without auto-login details, and setCustomerId can replace it later.
     */
    public ProductSKUPresenter(final ProductSKUView pProductSKUView) {
        super(pProductSKUView);
        this.mProductSKUView = pProductSKUView;
        userInfo = Utility.getUserDetailsFromPref();
        customerId = Utility.getAutoLoginDetailFromPref() != null ? Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;
    }

    public void setIsQrCodeScanned(boolean isQrCodeScanned) {
        this.isQrCodeScanned = isQrCodeScanned;
    }


    /**
     * This adds or removes the sku from wishlist
     *
     * @param SKUId         sku id
     * @param IsAddToWishlist add(true)/remove(false) from wishlist
     **/
    public void addRemoveWishlist(int SKUId, boolean IsAddToWishlist) {
        // Sends a single-SKU change with remove-all off; offline, a no-internet message is shown
        // through showError.
        if (NetworkUtils.getConnectivityStatus(mProductSKUView.getViewActivity())) {
            mProductSKUView.showDefaultProgressbar();
            AddRemoveWishlistRequest addRemoveWishlistRequest = new AddRemoveWishlistRequest();
            addRemoveWishlistRequest.setCustomerId(customerId);
            addRemoveWishlistRequest.setIsAddToWishlist(IsAddToWishlist);
            addRemoveWishlistRequest.setIsRemoveAll(false);
            addRemoveWishlistRequest.setSKUId(SKUId);
            mProductUseCaseController.addRemoveWishlist(addRemoveWishlistRequest);
        } else {
            mProductSKUView.showError(mProductSKUView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public void addRating(int rating, boolean IsAddRating) {
        // Rates the product last passed to getProduct; the default progress bar opened here is
        // closed in onEvent(AddRatingResponse).
        if (NetworkUtils.getConnectivityStatus(mProductSKUView.getViewActivity())) {
            mProductSKUView.showDefaultProgressbar();
            AddRatingRequest addRatingRequest = new AddRatingRequest();
            addRatingRequest.setProductId(productId);
            addRatingRequest.setCustomerId(customerId);
            addRatingRequest.setRating(rating);
            addRatingRequest.setIsAddRating(IsAddRating);
            mProductUseCaseController.addRating(addRatingRequest);
        } else {
            mProductSKUView.showError(mProductSKUView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public void onEvent(AddRatingResponse addRatingResponse) {
        mProductSKUView.hideDefaultProgressbar();
        mProductSKUView.onRatingAdded(addRatingResponse);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }


    public void onEvent(AddRemoveWishlistResponse addRemoveWishlistResponse) {
        mProductSKUView.hideDefaultProgressbar();
        mProductSKUView.onAddRemoveToWishlist(addRemoveWishlistResponse);

    }


    public void onEvent(GetShareLinkResponse pGetShareLinkResponse) {
        // Hides the progress bar opened by shareProduct and passes only the share URL to the view.
        mProductSKUView.hideProgressbar();
        mProductSKUView.shareProduct(pGetShareLinkResponse.getShareUrl());
    }


    public void shareProduct(final int productId) {
        // The request uses the productId parameter, not the field, together with branchId from
        // setBranchId; offline, the view gets setViewFor(1, 0, "", ""), the same as in getProduct.
        if (NetworkUtils.getConnectivityStatus(mProductSKUView.getViewActivity())) {
            mProductSKUView.showProgressbar();
            mProductUseCaseController.shareProduct(branchId, productId, "GRC003", 4);
        } else {
            mProductSKUView.setViewFor(1, 0, "", "");
        }
    }


    public void getProduct(int productId) {
        // Stored before the connectivity check, so addRating targets this product even if the load
        // could not be sent. The request's QR flag comes from setIsQRCodeScanned.
        this.productId = productId;
        if (NetworkUtils.getConnectivityStatus(mProductSKUView.getViewActivity())) {
            final GetProductInfoRequest getProductInfoRequest = new GetProductInfoRequest();
            getProductInfoRequest.setBranchId(branchId);
            getProductInfoRequest.setCustomerId(customerId);
            getProductInfoRequest.setIsQRCodeScanned(isQRCodeScanned);
            getProductInfoRequest.setProductId(productId);
            mProductSKUView.showProgressbar();
            mProductUseCaseController.getProduct(getProductInfoRequest);
        } else {
            mProductSKUView.setViewFor(1, 0, "", "");
        }

    }


    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setIsQRCodeScanned(boolean isQRCodeScanned) {
        this.isQRCodeScanned = isQRCodeScanned;
    }


    public int getMerchantStoreId() {
        // Needs non-null user info holding at least one store detail; only the first entry is
        // read.
        return userInfo.getStoreDetails().get(0).getStoreId();
    }


    /**
     * Returns the store id from the app configs, or the static store id for the "GRC003" location.
     */
    public int getStoreID() {
        if ("One111".equals("GRC003")) {
            return MoneApp.getStaticStoreId();
        } else {
            return AppConfig.STORE_ID;
        }
    }

    /**
     * Returns the branch id from the user info if set, otherwise 0; the static branch id for the "GRC003" location.
     */
    public int getBranchID() {
        if ("One111".equals("GRC003")) {
            return MoneApp.getStaticBranchId();
        } else {
            // Returns 0 when there is no user info, and the catch also turns any failure while
            // reading the first store detail, such as an empty list, into 0.
            try {
                if (userInfo != null)
                    return userInfo.getStoreDetails().get(0).getBranchId();
                else
                    return 0;
            } catch (Exception e) {
                return 0;
            }
        }
    }


    public String getStoreName() {
        return userInfo.getStoreDetails().get(0).getStoreName();
    }

    @Override
    public void registerBus() {
        // Each registration should be paired with unRegisterBus, because events on this bus reach
        // the presenter only while it is registered.
        MoneApp.getEventBus().register(this);
    }

    @Override
    public void unRegisterBus() {
        MoneApp.getEventBus().unregister(this);
    }

    public void onEvent(GetProductInfoResponse pGetProductInfoResponse) {
        // The progress bar is hidden before the null check, so a null response still ends the
        // loading state.
        mProductSKUView.hideProgressbar();
        if (pGetProductInfoResponse != null) {
            mProductSKUView.loadProductSKUs(pGetProductInfoResponse);
        }
    }

    public void onEvent(ApiError apiError) {
        // Routing goes first by API url code: 160 goes to setViewFor with view code 18 and the
        // short message, and 150, 151 or 141 go to showError. Any other code is split by status:
        // 122 gives 18, everything else gives 3.
        mProductSKUView.hideProgressbar();
        if (apiError.getApiUrlCode() == 160) {
            mProductSKUView.setViewFor(18, apiError.getStatusCode(), apiError.getOnlyMessage(), "");
        } else if (apiError.getApiUrlCode() == 150 || apiError.getApiUrlCode() == 151 || apiError.getApiUrlCode() == 141) {
            mProductSKUView.showError(apiError.getMessage());
        } else {
            if (apiError.getStatusCode() == 122) {
                mProductSKUView.setViewFor(18, apiError.getStatusCode(), apiError.getMessage(), "");
            } else {
                mProductSKUView.setViewFor(3, apiError.getStatusCode(), apiError.getMessage(), "");
            }
        }
    }

    /**
     * Http error i.e if the error is not of BR level then this method will provide the error
     * <p>
     *
     * @param pHttpError {@link com.elrotra.model.entities.HttpError}
     */

    public void onEvent(HttpError pHttpError) {
        // Url codes 150, 151 and 141 go to showError; every other code goes to setViewFor with
        // view code 2 and status 0, using the message resolved against the view's activity.
        mProductSKUView.hideProgressbar();
        if (pHttpError.getApiUrlCode() == 150 || pHttpError.getApiUrlCode() == 151 || pHttpError.getApiUrlCode() == 141) {
            mProductSKUView.showError(pHttpError.getHttpErrorMessage(mProductSKUView.getViewActivity()));
        } else {
            mProductSKUView.setViewFor(2, 0, pHttpError.getHttpErrorMessage(mProductSKUView.getViewActivity()), "");
        }
    }
}
