/*
 * Base for RxJava subscribers on raw OkHttp response bodies that hand each body to onSuccess as a
 * String. If reading the body throws, the error is mapped through CustomException and sent to
 * onFailure, and onError is not called. On a stream error, loading is hidden and the mapped
 * message is always toasted. An invalid-token message also clears the user and opens login, and
 * onFailure follows.
 */
package com.dc.baselib.http.newhttp;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.BaseApplication;
import com.dc.baselib.http.exception.ApiException;
import com.dc.baselib.http.exception.CustomException;
import com.dc.baselib.utils.ToastUtils;
import com.dc.baselib.utils.UserManager;

import io.reactivex.subscribers.DisposableSubscriber;

import okhttp3.ResponseBody;

public abstract class StrAbsHttpSubscriber extends DisposableSubscriber< ResponseBody> implements AbsSubscriberListener<String> {


    private Context mContext;
    private boolean forReal = false;


    public StrAbsHttpSubscriber(Context context) {
        mContext = context;
    }

    public StrAbsHttpSubscriber() {

    }

    public StrAbsHttpSubscriber(boolean forReal) {
        this.forReal = forReal;
    }

    @Override
    public void onNext(ResponseBody body) {
        try {
            // string() reads the whole body into memory and consumes it, so the body can be read
            // only once.
            onSuccess(body.string());
        } catch (Exception e) {
            e.printStackTrace();
            ApiException exception = CustomException.handlerServerException(e);
            onFailure(exception.getMes(), exception.getCode() + "");
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        showLoading();
    }

    @Override
    public void onComplete() {
        hideLoading();
    }


    @Override
    public void onError(Throwable e) {
        hideLoading();
        ApiException exception = CustomException.handlerServerException(e);
        ToastUtils.showToast(exception.getMes());
        // The toast comes before this check, so it also shows in the invalid-token case, unlike in
        // SimpleHttpSubscriber.
        if ("认证令牌无效。".equals(exception.getMes())) {
            //token无效，清除用户并跳转登录
            UserManager.getInstance().clearUser(BaseApplication.getInstance());
            ARouter.getInstance().build("/module_main/login/loginactivity").navigation();
        }
        onFailure(exception.getMes(), exception.getCode() + "");
    }
}
