package com.elrotra.mone.utils;

import android.content.Context;

import com.elrotra.model.entities.HttpError;

public final class HttpUtility {
    private HttpUtility() {
    }

    /**
     * The text for an HTTP failure; code 0 means no answer came.
     */
    public static String getHttpErrorMessage(Context context, int httpCode) {
        return new HttpError(0, httpCode).getHttpErrorMessage(context);
    }
}
