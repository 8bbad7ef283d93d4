package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.FilterModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The filter screen's categories, posted on the app-wide bus as an ArrayList of FilterModel; an
 * HTTP failure is posted as its code.
 */
public class FilterUseCaseController {
    static final int API_URL_CODE_FILTER_CATEGORIES = 154;

    public void getCategories(int customerId, int cityId) {
        Map<String, Object> request = new HashMap<>();
        request.put("CustomerId", customerId);
        request.put("CityId", cityId);
        new ApiCallback<FilterModel[]>(EventBus.getDefault(), FilterModel[].class, API_URL_CODE_FILTER_CATEGORIES) {
            @Override
            protected void onSuccess(FilterModel[] categories) {
                mBus.post(new ArrayList<>(Arrays.asList(categories)));
            }

            @Override
            protected void onHttpError(int httpCode) {
                mBus.post(httpCode);
            }
        }.post("Catalog/GetFilterCategories", request);
    }
}
