package com.dc.baselib.http.response;

/**
 * A {code, msg, data} envelope; code 0 means success. Only BaseHttpSubscriber uses it, and it
 * reads code and msg only.
 */
public class HttpResponse<T> {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
