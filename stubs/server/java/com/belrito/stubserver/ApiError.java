package com.belrito.stubserver;

/**
 * A refused request: its code and description go into the envelope's Code and ErrorDesc.
 */
final class ApiError extends Exception {
    private static final long serialVersionUID = 1L;

    static final int NOT_LOGGED_IN = 10001;
    static final int NOT_FOUND = 404;
    static final int BAD_REQUEST = 400;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
