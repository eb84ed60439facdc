/*
 * Stand-in for R of the com.joneying.web framework, which is not served by any registry. Written
 * from how this project uses it.
 */
package com.joneying.web.result;

/**
 * Builds Result values.
 */
public class R {
    public static final String OK = "200";
    public static final String BAD_PARAMETER = "400";
    public static final String FAILURE = "500";

    public static <T> Result<T> ok() {
        return ok(null);
    }

    public static <T> Result<T> ok(T data) {
        return new Result<>(OK, "success", data);
    }

    public static <T> Result<T> failure() {
        return failure(FAILURE);
    }

    public static <T> Result<T> failure(String code) {
        return failure(code, "failure");
    }

    public static <T> Result<T> failure(String code, String message) {
        return new Result<>(code, message, null);
    }

    public static <T> Result<T> badParameter() {
        return failure(BAD_PARAMETER, "bad parameter");
    }
}
