package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.GetCountriesRequest;
import com.elrotra.model.entities.GetCountriesResponse;

import de.greenrobot.event.EventBus;

/**
 * The customer's profile and the countries it can name; answers on the bus it is given, by
 * default the app's.
 */
public class UserProfileController {
    private static final int API_URL_CODE_COUNTRIES = 110;
    private final EventBus mBus;

    public UserProfileController() {
        this(EventBus.getDefault());
    }

    public UserProfileController(EventBus bus) {
        mBus = bus;
    }

    public void doCountryCode(GetCountriesRequest request) {
        new ApiCallback<>(mBus, GetCountriesResponse.class, API_URL_CODE_COUNTRIES)
                .post("Customer/GetCountries", request);
    }
}
