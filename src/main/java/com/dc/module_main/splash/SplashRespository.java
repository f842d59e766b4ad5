/*
 * Empty BaseRespository subclass that gives SplashViewModel its repository type.
 */
package com.dc.module_main.splash;

import com.dc.baselib.mvvm.BaseRespository;

public class SplashRespository extends BaseRespository {

}
