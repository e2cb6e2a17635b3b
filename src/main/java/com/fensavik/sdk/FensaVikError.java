/*
 * Carries one failure: an API code and message, an exception, or just a type such as cancellation.
 * ErrorType tells which applies, and toString gives the API error first, then the exception, else
 * an empty string.
 */
package com.fensavik.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class FensaVikError {
    /**
     * FensaVik treats this code as a dead refresh token and clears the session.
     */
    public static final int CODE_INVALID_REFRESH_TOKEN = 11;

    private ApiError apiError;
    private Exception exception;
    private ErrorType errorType;

    public enum ErrorType {
        ERROR_API,
        ERROR_EXCEPTION,
        ERROR_CANCELED,
    }

    public class ApiError {
        public int code;
        public String message;

        public ApiError(int code, String msg) {
            this.code = code;
            this.message = msg;
        }

        @Override
        public String toString() {
            return code + ": " + message;
        }
    }

    public FensaVikError(Exception exception) {
        this.exception = exception;
        this.errorType = ErrorType.ERROR_EXCEPTION;
    }

    /**
     * Throws JSONException when error_code or error_message is missing.
     */
    public FensaVikError(JSONObject errorJSON) throws JSONException {
        this.apiError = new ApiError(errorJSON.getInt("error_code"), errorJSON.getString("error_message"));
        this.errorType = ErrorType.ERROR_API;
    }

    /**
     * Lets a caller pair any code and message with any type, including cancellation.
     */
    public FensaVikError(int code, String msg, ErrorType type) {
        this.apiError = new ApiError(code, msg);
        this.errorType = type;
    }

    public FensaVikError(ErrorType type) {
        this.errorType = type;
    }

    public ApiError getApiError() {
        return apiError;
    }

    public Exception getException() {
        return exception;
    }

    public ErrorType getErrorType() { return errorType; }

    public String toString() {
        String res = "";
        if (this.apiError != null) {
            res += this.apiError.toString();
        }
        else if (this.exception != null) {
            res += this.exception.toString();
        }
        return res;
    }

}
