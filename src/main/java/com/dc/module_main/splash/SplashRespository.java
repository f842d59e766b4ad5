package com.dc.module_main.splash;

import com.dc.baselib.mvvm.BaseRespository;

/**
 * This class has no members of its own; it only gives SplashViewModel a concrete repository type.
 */
public class SplashRespository extends BaseRespository {

}
