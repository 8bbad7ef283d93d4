/*
 * Lists and saves the customer's delivery addresses through Customer API calls, posting the
 * decoded response, an ApiError or an HttpError on the default bus; errors carry 303 for the list
 * and 304 for a save.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiCallback;
import com.elrotra.model.entities.AddUpdateDeliveryAddressResponse;
import com.elrotra.model.entities.DeliveryAddressInfo;
import com.elrotra.model.entities.GetAllDeliveryAddressResponse;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The customer's delivery addresses on the server; answers on the default bus.
 */
public class DeliveryAddress_Edit_AddUseCaseController {
    private static final int API_URL_CODE_ADDRESSES = 303;
    private static final int API_URL_CODE_SAVE_ADDRESS = 304;
    private final EventBus mBus = EventBus.getDefault();

    public void getAllDeliveryAddress(int customerId, int storeId) {
        // The body is a two-key map, so customer 12 at store 3 sends
        // {"CustomerId":12,"StoreId":3}.
        Map<String, Object> request = new HashMap<>();
        request.put("CustomerId", customerId);
        request.put("StoreId", storeId);
        new ApiCallback<>(mBus, GetAllDeliveryAddressResponse.class, API_URL_CODE_ADDRESSES)
                .post("Customer/GetAllDeliveryAddress", request);
    }

    /**
     * The info object is serialized as the whole request body.
     */
    public void addUpdateDeliveryAddress(DeliveryAddressInfo info) {
        new ApiCallback<>(mBus, AddUpdateDeliveryAddressResponse.class, API_URL_CODE_SAVE_ADDRESS)
                .post("Customer/AddUpdateDeliveryAddress", info);
    }
}
