// Part of the stand-in for the app's own backend (the Wabi API server): an error answer in the
// error model the app reads ({"status":"failure","error_code":...,"error_message":...}).
package com.galtatix.wabi.backend;

import com.google.gson.JsonObject;

final class ApiException extends Exception {
    final int httpStatus;
    final String code;
    final JsonObject errorData;

    ApiException(int httpStatus, String code, String message) {
        this(httpStatus, code, message, null);
    }

    ApiException(int httpStatus, String code, String message, JsonObject errorData) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
        this.errorData = errorData;
    }

    JsonObject toJson() {
        JsonObject body = new JsonObject();
        body.addProperty("status", "failure");
        body.addProperty("error_code", code);
        body.addProperty("error_message", getMessage());
        if (errorData != null) {
            body.add("error_data", errorData);
        }
        return body;
    }
}
