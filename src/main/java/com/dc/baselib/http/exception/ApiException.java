package com.dc.baselib.http.exception;

/**
 * A failed request: an HTTP status or one of CustomException's local codes, and a message for the user.
 */
public class ApiException extends Exception {

    private final int code;
    private final String mes;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.mes = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMes() {
        return mes;
    }
}
