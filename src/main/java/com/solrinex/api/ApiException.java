/*
 * Checked exception that carries an ErrorResponse and an optional underlying exception. The
 * message and the cause are read from these two fields, not from the Exception superclass.
 */
package com.solrinex.api;

import com.solrinex.api.bean.ErrorResponse;

/**
 * Base Exception class. The API may return errors in request when something went wrong, if so,
 * this object will have the error response.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = 7535695566817593128L;

    private final ErrorResponse error;
    private final Exception exception;

    public ApiException(String errorMessage, Exception exception) {
        this.error = new ErrorResponse();
        this.error.setMessage(errorMessage);
        this.exception = exception;
    }

    public ApiException(ErrorResponse errorResponse, Exception exception) {
        this.error = errorResponse;
        this.exception = exception;
    }

    @Override
    public Throwable getCause() {
        // Returns the wrapped exception, which may be null. RawSolrinexApi passes null for null
        // responses and for non-200 status codes.
        return exception;
    }

    @Override
    public String getMessage() {
        // The error is null only when the second constructor was given a null response, and then
        // the message falls back to "Unknown".
        return error != null ? error.getMessage() : "Unknown";
    }

    public ErrorResponse getError() {
        return error;
    }

    @Override
    public String toString() {
        return Exception.class.getSimpleName() + "[" + exception + ", " + error + "]";
    }
}
