/*
 * Turns an RxJava stream of HttpResponse values into one LiveData that observers read through
 * getData. A response with code 0 is posted as it is. Any other code, a stream error, or no
 * network at start is mapped through CustomException into a new HttpResponse carrying that code
 * and message, so observers get one type for success and failure. Values go out with postValue, so
 * they may arrive from a background thread.
 */
package com.dc.baselib.http.newhttp;

import androidx.lifecycle.MutableLiveData;

import com.dc.baselib.BaseApplication;
import com.dc.baselib.http.exception.ApiException;
import com.dc.baselib.http.exception.CustomException;
import com.dc.baselib.http.response.HttpResponse;
import com.dc.baselib.utils.NetWorkUtils;

import java.net.ConnectException;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * @Description: 封装订阅者
 */

public class BaseHttpSubscriber<T> extends DisposableSubscriber<HttpResponse<T>> {


    private MutableLiveData<HttpResponse<T>> data = new MutableLiveData<>();


    /**
     * 没有网络的时候回调: observers of getData get a network error response, as for a failed request.
     */
    private void onNoNetWork() {
        getErrorDto(CustomException.handlerServerException(new ConnectException()));
    }



    @Override
    protected void onStart() {
        super.onStart();
        if (!NetWorkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            //没有网络取消订阅
            onNoNetWork();
            // Cancelling here stops later onNext and onError calls; getData has the error already.
            cancel();
        }
    }

    public MutableLiveData<HttpResponse<T>> getData() {
        return data;
    }

    @Override
    public void onNext(HttpResponse<T> response) {
        // Only code 0 counts as success; any other code is rebuilt by getErrorDto from the
        // ApiException that CustomException returns.
        if (response.getCode() == 0) {
            onFinish(response);
        } else {
            getErrorDto(CustomException.handlerCustomException(new ApiException(response.getCode(), response.getMsg())));
        }

    }

    public void set(HttpResponse<T> response) {
        data.postValue(response);
    }

    /**
     * Success and all three error paths end here, so a subclass overriding this sees every
     * outcome.
     */
    public void onFinish(HttpResponse<T> response) {
        set(response);
    }

    @Override
    public void onError(Throwable e) {
        getErrorDto(CustomException.handlerServerException(e));
    }

    /**
     * Nothing is posted on completion, since onNext or an error path has already posted the value.
     */
    @Override
    public void onComplete() {
    }



    /**
     * 生成一个错误响应的报文体
     */
    private void getErrorDto(ApiException apiException) {
        HttpResponse<T> response = new HttpResponse<>();
        response.setCode(apiException.getCode());
        response.setMsg(apiException.getMes());
        onFinish(response);
    }

}
