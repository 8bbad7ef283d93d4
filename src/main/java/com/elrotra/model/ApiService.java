package com.elrotra.model;

import android.os.Handler;
import android.os.Looper;

import com.elrotra.model.entities.BaseResponse;
import com.elrotra.mone.MoneApp;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The store API: every operation is a JSON POST to its full URL that answers with the
 * BaseResponse envelope. Callbacks run on the main thread, as the presenters touch views.
 */
public interface ApiService {

    @POST
    Call<BaseResponse> post(@Url String url, @Body Object request);

    @GET
    Call<ResponseBody> get(@Url String url);

    /** A web form posted to a page (a payment gateway, the dashboard), which answers text. */
    @FormUrlEncoded
    @POST
    Call<ResponseBody> form(@Url String url, @FieldMap Map<String, String> fields);

    ApiService API = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .addConverterFactory(GsonConverterFactory.create(ModelApp.getGsonWithExpose()))
            .callbackExecutor(new Handler(Looper.getMainLooper())::post)
            .build()
            .create(ApiService.class);

    /**
     * The full URL of an operation, "Area/Operation", on the server the address XML named.
     */
    static String url(String operation) {
        return MoneApp.getApiBaseUrl() + operation;
    }
}
