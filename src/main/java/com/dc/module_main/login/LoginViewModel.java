/*
 * Passes the login input to the repository and drops the request when either value is null or
 * empty, since TextUtils.isEmpty treats both the same way.
 */
package com.dc.module_main.login;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dc.baselib.mvvm.AbsViewModel;

public class LoginViewModel extends AbsViewModel<LoginRespository> {
    public LoginViewModel(@NonNull Application application) {
        super(application);
    }
    public void getLoginToken(String idcardNumber,String pw){
        if(TextUtils.isEmpty(idcardNumber)||TextUtils.isEmpty(pw)){
            return;
        }
        mRepository.getLoginToken(idcardNumber,pw);
    }
}
