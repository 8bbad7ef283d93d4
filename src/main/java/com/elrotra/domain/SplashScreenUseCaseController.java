package com.elrotra.domain;

import com.elrotra.model.ApiService;
import com.elrotra.model.AppConfig;
import com.elrotra.model.entities.AddressXmlResponse;
import com.elrotra.model.entities.HttpError;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenUseCaseController {
    private static final int API_URL_CODE_ADDRESS_XML = 100;

    /**
     * Fetches the address XML and posts it as an AddressXmlResponse, or posts an HttpError.
     */
    public void callAddressXml() {
        ApiService.API.get(AppConfig.ADDRESS_XML_URL).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        EventBus.getDefault().post(new AddressXmlResponse(response.body().string()));
                        return;
                    }
                } catch (IOException ignored) {
                    // read failure: reported as no answer below
                }
                EventBus.getDefault().post(new HttpError(API_URL_CODE_ADDRESS_XML, response.isSuccessful() ? 0 : response.code()));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().post(new HttpError(API_URL_CODE_ADDRESS_XML, 0));
            }
        });
    }
}
