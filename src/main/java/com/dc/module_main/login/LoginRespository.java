/*
 * Sends the login request and reports the outcome on the event key LOGINTOKEN, which LoginActivity
 * observes. The ID and password go in as a username/password map that is built into a request
 * body. The call runs on the io scheduler, and the results arrive on the main thread.
 */
package com.dc.module_main.login;

import com.dc.baselib.baseEntiry.UserInfo;
import com.dc.baselib.http.newhttp.SimpleHttpSubscriber;
import com.dc.baselib.mvvm.BaseRespository;
import com.dc.baselib.mvvm.EventUtils;
import com.dc.baselib.utils.ToastUtils;
import com.dc.commonlib.utils.RequestBodyUtils;
import com.dc.module_main.api.MainApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class LoginRespository extends BaseRespository {
    public String AUTH_CODE = EventUtils.getEventKey();
    /**
     * The key is made per instance, so observers must read it from this same repository object.
     */
    public String LOGINTOKEN = EventUtils.getEventKey();

    public LoginRespository() {
    }
    /**
     * 根据身份证号登录,获取用户信息
     */
    public void getLoginToken(String idcardNumber,String pw) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("username", idcardNumber);
        paramsMap.put("password", pw);
        RequestBody requestBody = RequestBodyUtils.getRequestBody(paramsMap);
        Disposable disposable = MainApiClient.getApiStores().getTokenForLogin(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new SimpleHttpSubscriber<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo data) {
                        if (data != null) {
                            postData(LOGINTOKEN, data);
                        }
                    }

                    @Override
                    public void onFailure(String message, String errorcode) {
                        // Posting null lets the observer close its loading indicator; the toast
                        // then shows the server's message.
                        postData(LOGINTOKEN, null);
                        ToastUtils.showToast(message);
                    }
                });
        // Keeps the subscription with the repository's other disposables.
        addDisposable(disposable);
    }

}
