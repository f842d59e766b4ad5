/*
 * Splash view model bound to SplashRespository; it only passes the Application to AbsViewModel.
 */
package com.dc.module_main.splash;

import android.app.Application;

import com.dc.baselib.mvvm.AbsViewModel;

public class SplashViewModel extends AbsViewModel<SplashRespository> {

    public SplashViewModel(Application application) {
        super(application);
    }

}
