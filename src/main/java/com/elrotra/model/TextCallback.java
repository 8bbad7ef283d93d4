package com.elrotra.model;

import com.elrotra.model.entities.HttpError;

import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer of a page (the address XML, a payment gateway, the dashboard) as text: onText gets
 * the body of a successful answer; any other answer posts an HttpError on the bus (0: none came).
 */
public abstract class TextCallback implements Callback<ResponseBody> {
    private final EventBus mBus;
    private final int mApiUrlCode;

    protected TextCallback(EventBus bus, int apiUrlCode) {
        mBus = bus;
        mApiUrlCode = apiUrlCode;
    }

    protected abstract void onText(String text);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.isSuccessful() && response.body() != null) {
                onText(response.body().string());
                return;
            }
        } catch (IOException ignored) {
            // read failure: reported as no answer below
        }
        onHttpError(response.isSuccessful() ? 0 : response.code());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onHttpError(0);
    }

    protected void onHttpError(int httpCode) {
        mBus.post(new HttpError(mApiUrlCode, httpCode));
    }
}
