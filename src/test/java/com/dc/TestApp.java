package com.dc;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.BaseApplication;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app's own Application; a test run only adds the reset of ARouter's static state between tests. */
public class TestApp extends BaseApplication implements TestLifecycleApplication {

    @Override
    public void onCreate() {
        ARouter.openDebug(); // destroy() works in debug mode only
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        ARouter.getInstance().destroy();
    }
}
