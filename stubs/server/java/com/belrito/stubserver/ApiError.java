package com.belrito.stubserver;

import com.google.gson.JsonElement;

/**
 * A refused request: its code and description go into the envelope's Code and ErrorDesc, and
 * what the refusal still tells the app (if anything) into its Result.
 */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    static final int NOT_LOGGED_IN = 10001;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;

    final int code;
    final JsonElement result;

    ApiError(int code, String message) {
        this(code, message, null);
    }

    ApiError(int code, String message, JsonElement result) {
        super(message);
        this.code = code;
        this.result = result;
    }
}
