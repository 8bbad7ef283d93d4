/*
 * Presenter for the promo-code screen: it builds promo-code list and apply requests and passes
 * them to a use-case controller that shares this class's private EventBus. Results come back as
 * onEvent calls for list responses, apply responses or API errors, and each one stops the matching
 * progress indicator before handing the data to PromoCodesView. Branch and store ids are fixed
 * once in the constructor. The user info is read from preferences at that time, and setUserInfo
 * can replace it later. registerBus must be called before a request is sent, because an event
 * posted while this presenter is not registered does not reach it.
 */
package com.elrotra.mone.mvp.presenters;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.elrotra.domain.PromoCodesUseCaseController;
import com.elrotra.framework.utils.NetworkUtils;
import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.ApplyPromoCodeRequest;
import com.elrotra.model.entities.ApplyPromoCodeResponse;
import com.elrotra.model.entities.ContactTag;
import com.elrotra.model.entities.GetPromoCodeListRequest;
import com.elrotra.model.entities.GetPromoCodeListResponse;
import com.elrotra.model.entities.OrderStatus;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.mone.AppConfig;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.mvp.views.PromoCodesView;
import com.elrotra.mone.utils.Utility;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PromoCodesPresenter {
    private static final String TAG = PromoCodesPresenter.class.getSimpleName();
    private final PromoCodesView mPromoCodesView;
    private final PromoCodesUseCaseController mPromoCodesUseCaseController;
    /**
     * Each presenter owns its own bus, and the controller posts to it. So only this presenter's
     * requests produce the events handled below.
     */
    private final EventBus mEventBus = new EventBus();
    public String name = "", email = "", mobile = "";
    public List<OrderStatus> malOrderStatus;
    public int miPageIndex = 1;
    int miPageSize = 20;
    public ArrayList<ContactTag> contactTags = new ArrayList<>();
    public Dialog mdEditContactDialog;
    private BottomSheetDialog mdContactTags;
    private int miBranchId;
    public int miStoreId;
    private UserInfo userInfo;
    private final SharedPreferences mSharedPrefUserInfo;
    public int miMerchantId;
    /**
     * Copied into every apply request as it stands at call time. It stays false until the caller
     * sets it.
     */
    public boolean isTaxInclusive;
    public Dialog mdCancelOrderDialog;

    public PromoCodesPresenter(PromoCodesView promoCodesView) {
        mPromoCodesView = promoCodesView;
        mPromoCodesUseCaseController = new PromoCodesUseCaseController(mEventBus);
        // Later calls that read userInfo, such as getStoreId or applyPromoCode, need this to be
        // non-null.
        userInfo = Utility.getUserDetailsFromPref();
        mSharedPrefUserInfo = MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE);

        // Branch id comes from the "user_info" preference (0 if missing) with the store id from
        // AppConfig, or else both come from MoneApp's static values.
        if (!"One111".equals("GRC003")) {
            miBranchId = mSharedPrefUserInfo.getInt("branch_Id", 0);
            miStoreId = AppConfig.STORE_ID;
        } else {
            miBranchId = MoneApp.getStaticBranchId();
            miStoreId = MoneApp.getStaticStoreId();
        }
    }

    public void dismissContactTagDialog() {
        mdContactTags.dismiss();
    }

    public void dismissUpdatedialog() {
        mdEditContactDialog.dismiss();
    }

    /**
     * Returns true when the field is empty or contains only whitespace.
     */
    public boolean validateEdittext(EditText view) {
        return TextUtils.isEmpty(view.getText().toString().trim());
    }

    public int getStoreId() {
        // Assumes userInfo is set and holds at least one store detail. Only the first entry is
        // read.
        return userInfo.getStoreDetails().get(0).getStoreId();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void getPromocodeList() {
        // The network state is checked up front, so offline users get the view's fallback state
        // instead of a request that would fail.
        if (NetworkUtils.getConnectivityStatus(mPromoCodesView.getViewActivity())) {
            // This spinner is hidden in either the list or the ApiError handler.
            mPromoCodesView.showProgressbar();
            GetPromoCodeListRequest getPromoCodeListRequest = new GetPromoCodeListRequest();
            getPromoCodeListRequest.setBranchId(miBranchId);
            getPromoCodeListRequest.setStoreId(miStoreId);
            mPromoCodesUseCaseController.getPromoCodeList(getPromoCodeListRequest);
        } else {
            mPromoCodesView.setViewFor(1, 0, "", "");
        }
    }

    public void applyPromoCode(String promoCode, String deviceId) {
        if (NetworkUtils.getConnectivityStatus(mPromoCodesView.getViewActivity())) {
            // The apply flow uses the default progress bar, which both the apply-response and
            // error handlers hide.
            mPromoCodesView.showDefaultProgressbar();
            ApplyPromoCodeRequest applyPromoCodeRequest = new ApplyPromoCodeRequest();
            applyPromoCodeRequest.setBranchId(miBranchId);
            applyPromoCodeRequest.setCustomerId(userInfo.getCustomerId());
            // The total and the selected products are read from the app-wide cart at the moment of
            // the call. A promo applied before the cart changes is therefore priced on the old
            // contents.
            applyPromoCodeRequest.setOrderTotal(MoneApp.getMyCart().getWholeCartTotal());
            applyPromoCodeRequest.setOrderDetails(MoneApp.getMyCart().getMalSelectedProductInfo());
            applyPromoCodeRequest.setPromoCode(promoCode);
            applyPromoCodeRequest.setDeviceId(deviceId);
            applyPromoCodeRequest.setTaxInclusive(isTaxInclusive);

            mPromoCodesUseCaseController.applyPromoCode(applyPromoCodeRequest);
        } else {
            mPromoCodesView.setViewFor(1, 0, "", "");
        }
    }

    public void registerBus() {
        // The isRegistered guard makes repeated calls, for example on every resume, harmless
        // instead of registering twice.
        if (!mEventBus.isRegistered(this)) {
            mEventBus.register(this);
        }
    }

    public void unRegisterBus() {
        mEventBus.unregister(this);
    }

    public void onEvent(GetPromoCodeListResponse getPromoCodeListResponse) {
        mPromoCodesView.hideProgressbar();
        mPromoCodesView.setPromoCodeList(getPromoCodeListResponse);
    }

    public void onEvent(ApplyPromoCodeResponse applyPromoCodeResponse) {
        // Both indicators are hidden because this handler cannot tell which one is showing.
        mPromoCodesView.hideProgressbar();
        mPromoCodesView.hideDefaultProgressbar();
        mPromoCodesView.onAppliedPromoCode(applyPromoCodeResponse);
    }

    public void onEvent(ApiError apiError) {
        // An error can end either request, so both spinners are cleared before the message is
        // shown.
        mPromoCodesView.hideProgressbar();
        mPromoCodesView.hideDefaultProgressbar();
        mPromoCodesView.showError(apiError.getMessage());
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
