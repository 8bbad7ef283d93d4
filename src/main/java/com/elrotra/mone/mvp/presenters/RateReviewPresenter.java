/*
 * Presenter for the product rating and review list. It sends paged review requests through a
 * controller that posts results to this presenter's own EventBus. The onEvent handlers for
 * reviews, API errors and HTTP errors then hide the progress bar and update RateReviewView.
 * getRateAndReview registers the bus itself before sending, so responses reach this presenter
 * without a separate registerBus call. It also starts a QR scan and exposes store details taken
 * from saved user info.
 */
package com.elrotra.mone.mvp.presenters;

import com.elrotra.domain.RateReviewUseCaseController;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.HttpError;
import com.elrotra.model.entities.RateReviewRequest;
import com.elrotra.model.entities.RateReviewResponse;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.mvp.views.RateReviewView;
import com.elrotra.mone.utils.Utility;
import com.google.zxing.integration.android.IntentIntegrator;

import de.greenrobot.event.EventBus;

public class RateReviewPresenter extends MarketCumInboxPresenter {
    private final RateReviewView mRateReviewView;
    private final EventBus mEventBus = new EventBus();
    private final RateReviewUseCaseController mRateReviewUseCaseController;
    private UserInfo userInfo;
    private static final String TAG = RateReviewPresenter.class.getSimpleName();
    private boolean mbNeedCatalogList;
    /**
     * The page index and size are sent exactly as they stand with each request, and nothing in
     * this class advances them. customerId is 0 when no auto-login details are saved.
     */
    public int mPageIndex = 1, mPageSize = 20, customerId;
    private boolean isQrCodeScanned;
    private int branchId;
    private int storeId;
    private String currency;

    public RateReviewPresenter(RateReviewView rateReviewView) {
        mRateReviewView = rateReviewView;
        mRateReviewUseCaseController = new RateReviewUseCaseController(mEventBus);
        userInfo = Utility.getUserDetailsFromPref();
        // The saved auto-login details are read twice, once for the null check and once for the
        // id.
        customerId = Utility.getAutoLoginDetailFromPref() != null ? Utility.getAutoLoginDetailFromPref().getCustomerId() : 0;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIsQrCodeScanned(boolean isQrCodeScanned) {
        this.isQrCodeScanned = isQrCodeScanned;
    }

    /*Launches the QR code scanner*/
    public void scanQr() {
        // The scan result is delivered to the view's activity through the scanner integration, not
        // to this presenter.
        if (NetworkUtils.getConnectivityStatus(mRateReviewView.getViewActivity())) {
            IntentIntegrator integrator = new IntentIntegrator(mRateReviewView.getViewActivity());
            integrator.setPrompt(mRateReviewView.getViewActivity().getString(R.string.scan_m1_qrcode));
            integrator.initiateScan();
        } else {
            mRateReviewView.showInternetConnectionError();
        }

    }

    public int getStoreId() {
        // The store id is either the AppConfig constant or MoneApp's static store id.
        if (!"One111".equals("GRC003")) {
            return AppConfig.STORE_ID;
        } else {
            return MoneApp.getStaticStoreId();
        }
    }

    public void getRateAndReview(int miProductId) {
        if (NetworkUtils.getConnectivityStatus(mRateReviewView.getViewActivity())) {
            mRateReviewView.showProgressbar();
            // Registering before the controller is called ensures the response event has a
            // subscriber when it is posted.
            registerBus();
            RateReviewRequest rateReviewRequest = new RateReviewRequest();
            rateReviewRequest.setProductId(miProductId);
            rateReviewRequest.setPageIndex(mPageIndex);
            rateReviewRequest.setPageSize(mPageSize);
            mRateReviewUseCaseController.getRateAndReviewListing(rateReviewRequest);
        } else {
            // When offline, the no-internet message is shown through the ordinary error path and
            // no progress bar is started.
            mRateReviewView.showError(mRateReviewView.getViewActivity().getResources().getString(R.string.msg_no_internet_message));
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getStoreName() {
        // Returns "" when there is no user info or no store list. Otherwise it assumes the list
        // has at least one entry.
        return (userInfo != null && userInfo.getStoreDetails() != null) ? userInfo.getStoreDetails().get(0).getStoreName() : "";
    }

    @Override
    public void registerBus() {
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    @Override
    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    public void onEvent(HttpError httpError) {
        // The HTTP error needs the activity to resolve its display message.
        mRateReviewView.hideProgressbar();
        mRateReviewView.showError(httpError.getHttpErrorMessage(mRateReviewView.getViewActivity()));
    }

    public void onEvent(ApiError apiError) {
        mRateReviewView.hideProgressbar();
        mRateReviewView.showError(apiError.getMessage());
    }

    public void onEvent(RateReviewResponse rateReviewResponse) {
        mRateReviewView.hideProgressbar();
        mRateReviewView.setRateReviewList(rateReviewResponse);
    }
}
