package com.elrotra.model.entities;

/**
 * A business error from the API: the envelope's Status was not success. getMessage carries the
 * status code with the server's text; getOnlyMessage is the server's text alone.
 */
public class ApiError {
    private final int apiUrlCode;
    private final int statusCode;
    private final String message;

    public ApiError(int apiUrlCode, int statusCode, String message) {
        this.apiUrlCode = apiUrlCode;
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getApiUrlCode() {
        return apiUrlCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message + " (" + statusCode + ")";
    }

    public String getOnlyMessage() {
        return message;
    }
}
