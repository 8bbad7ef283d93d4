/*
 * Requests the home screen's data from the store API. Each call builds a new ApiCallback bound to
 * the bus given at construction and tagged with its own code. That callback posts the decoded
 * model when the envelope's status is 1, and an ApiError carrying the code for any other status.
 * It posts an HttpError with the code when the call fails, with HTTP code 0 if no response came.
 * The calls are independent and may run in any order.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.GetBannerListRequest;
import com.elrotra.model.entities.GetBannerListResponse;
import com.elrotra.model.entities.GetMenuRequest;
import com.elrotra.model.entities.GetMenuResponse;
import com.elrotra.model.entities.GetShareLinkResponse;
import com.elrotra.model.entities.GetStoreTemplateRequest;
import com.elrotra.model.entities.GetStoreTemplateResponse;
import com.elrotra.model.entities.LogoutRequest;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The home screen's calls: banners, store template, category menu, store share link, logout.
 */
public class BannerListUsercaseController {
    /**
     * 151 is also the product listing's menu code, so an error tagged 151 may come from either
     * screen's menu call when both post on the same bus.
     */
    private static final int API_URL_CODE_MENU = 151;
    private static final int API_URL_CODE_BANNERS = 171;
    private static final int API_URL_CODE_TEMPLATE = 172;
    private static final int API_URL_CODE_SHARE_STORE = 173;
    private static final int API_URL_CODE_LOGOUT = 174;

    private final EventBus mBus;

    public BannerListUsercaseController(EventBus bus) {
        mBus = bus;
    }

    public void getBannerList(GetBannerListRequest request) {
        new ApiCallback<>(mBus, GetBannerListResponse.class, API_URL_CODE_BANNERS).post("Store/GetBannerList", request);
    }

    public void GetStoreTemplate(GetStoreTemplateRequest request) {
        new ApiCallback<>(mBus, GetStoreTemplateResponse.class, API_URL_CODE_TEMPLATE).post("Store/GetStoreTemplate", request);
    }

    public void getMenu(GetMenuRequest request) {
        new ApiCallback<>(mBus, GetMenuResponse.class, API_URL_CODE_MENU).post("Catalog/GetMenu", request);
    }

    public void shareMyStore(int storeId, String appId) {
        Map<String, Object> request = new HashMap<>();
        request.put("StoreId", storeId);
        request.put("AppId", appId);
        new ApiCallback<>(mBus, GetShareLinkResponse.class, API_URL_CODE_SHARE_STORE).post("Store/GetShareLink", request);
    }

    /**
     * Posts the server's reply message, a String, on success.
     */
    public void logout(LogoutRequest request) {
        new ApiCallback<>(mBus, String.class, API_URL_CODE_LOGOUT).post("Account/Logout", request);
    }
}
