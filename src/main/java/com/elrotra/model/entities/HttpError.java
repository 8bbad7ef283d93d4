/*
 * Immutable pair of ints describing a failed call, with a method that turns the HTTP code into a
 * message from Android string resources.
 */
package com.elrotra.model.entities;

import android.content.Context;

import com.elrotra.mone.R;

/**
 * A transport failure: an HTTP error code, or 0 when no answer came.
 */
public class HttpError {
    /**
     * Kept as given and returned by getApiUrlCode; nothing in this class reads it otherwise.
     */
    private final int apiUrlCode;
    private final int httpErrorCode;

    public HttpError(int apiUrlCode, int httpErrorCode) {
        this.apiUrlCode = apiUrlCode;
        this.httpErrorCode = httpErrorCode;
    }

    public int getApiUrlCode() {
        return apiUrlCode;
    }

    public int getHttpErrorCode() {
        return httpErrorCode;
    }

    /**
     * Code 0 picks msg_no_response. Any other code, for example 500, fills msg_server_error with
     * that number through Context.getString.
     */
    public String getHttpErrorMessage(Context context) {
        return httpErrorCode == 0 ? context.getString(R.string.msg_no_response)
                : context.getString(R.string.msg_server_error, httpErrorCode);
    }
}
