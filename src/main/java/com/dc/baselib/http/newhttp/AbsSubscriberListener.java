package com.dc.baselib.http.newhttp;

/**
 * Callbacks of a request subscriber.
 */
public interface AbsSubscriberListener<T> {

    void onSuccess(T data);

    void onFailure(String message, String code);

    void showLoading();

    void hideLoading();
}
