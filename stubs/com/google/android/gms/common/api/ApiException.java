/*
 * Stand-in for com.google.android.gms.common.api.ApiException of Google Play services (see
 * com.google.android.gms.tasks.Task for why): a failed call, with its status code.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
