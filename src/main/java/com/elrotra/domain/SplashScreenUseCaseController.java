/*
 * Fetches the address XML with a plain GET outside the JSON envelope, answered on the default bus.
 */
package com.elrotra.domain;

import com.elrotra.model.ApiService;
import com.elrotra.model.AppConfig;
import com.elrotra.model.TextCallback;
import com.elrotra.model.entities.AddressXmlResponse;

import de.greenrobot.event.EventBus;

public class SplashScreenUseCaseController {
    private static final int API_URL_CODE_ADDRESS_XML = 100;

    /**
     * Fetches the address XML and posts it as an AddressXmlResponse, or posts an HttpError.
     */
    public void callAddressXml() {
        // A full URL passed through @Url replaces Retrofit's placeholder base URL, so this GET
        // goes straight to AppConfig's address.
        ApiService.API.get(AppConfig.ADDRESS_XML_URL).enqueue(new TextCallback(EventBus.getDefault(), API_URL_CODE_ADDRESS_XML) {
            @Override
            protected void onText(String xml) {
                EventBus.getDefault().post(new AddressXmlResponse(xml));
            }
        });
    }
}
