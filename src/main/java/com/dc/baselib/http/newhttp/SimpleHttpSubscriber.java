/*
 * Base for RxJava subscribers that hand each emitted item straight to onSuccess and call
 * showLoading and hideLoading around the request; both hooks do nothing unless overridden. On
 * error the throwable is mapped through CustomException. An invalid-token message clears the
 * stored user and opens the login route; any other message is toasted. onFailure then gets the
 * message and the code as text in both cases.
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

public abstract   class SimpleHttpSubscriber<T> extends DisposableSubscriber<T> implements AbsSubscriberListener<T> {


    private Context mContext;

    public SimpleHttpSubscriber(Context context) {
        mContext = context;
    }

    public SimpleHttpSubscriber() {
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

    private void onNoNetWork() {
        ToastUtils.showToast("网络状态异常");
    }

    @Override
    public void onNext(T o) {
        onSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        ApiException exception = CustomException.handlerServerException(e);
        // This is an exact text match on the message CustomException produced, so different
        // wording skips the logout path.
        if ("认证令牌无效。".equals(exception.getMes())) {
            //token无效，清除用户并跳转登录
            UserManager.getInstance().clearUser(BaseApplication.getInstance());
            ARouter.getInstance().build("/module_main/login/loginactivity").navigation();
        } else {
            ToastUtils.showToast(exception.getMes());
        }
        // The code is passed as text, so 500 becomes "500".
        onFailure(exception.getMes(), exception.getCode() + "");
    }

    @Override
    public void onComplete() {
        hideLoading();
    }
}
