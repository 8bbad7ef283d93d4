package com.elrotra.model;

import com.elrotra.model.entities.ApiError;
import com.elrotra.model.entities.BaseResponse;
import com.elrotra.model.entities.HttpError;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the answer of one API call on a bus: the decrypted model when Status is 1, an ApiError
 * for any other status, an HttpError when the call failed or gave no envelope.
 */
public class ApiCallback<T> implements Callback<BaseResponse> {
    public static final int STATUS_SUCCESS = 1;

    protected final EventBus mBus;
    private final Class<T> mType;
    protected final int mApiUrlCode;

    public ApiCallback(EventBus bus, Class<T> type, int apiUrlCode) {
        mBus = bus;
        mType = type;
        mApiUrlCode = apiUrlCode;
    }

    /**
     * Sends the request to "Area/Operation" with this callback.
     */
    public void post(String operation, Object request) {
        ApiService.API.post(ApiService.url(operation), request).enqueue(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse<T> body = response.body();
        if (!response.isSuccessful() || body == null || body.getStatus() == null) {
            onHttpError(response.code());
        } else if (body.getStatus() == STATUS_SUCCESS) {
            onSuccess(body.getResponseModel(mType));
        } else {
            mBus.post(new ApiError(mApiUrlCode, body.getStatus(), body.getErrorMessage()));
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        onHttpError(0);
    }

    protected void onSuccess(T model) {
        mBus.post(model);
    }

    protected void onHttpError(int httpCode) {
        mBus.post(new HttpError(mApiUrlCode, httpCode));
    }
}
