package com.dc.baselib;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dc.baselib.http.NetRestInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends Application {

    /** Route roots made by arouter-compiler: ARouter's own ("arouterapi") and this app's ("app"). */
    private static final String[] ROUTE_MODULES = {"arouterapi", "app"};

    private static BaseApplication instance;

    /** API clients that cache a service; each registers itself here. */
    public List<NetRestInterface> restInterfaceList = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // ARouter.init finds routes by scanning the installed dex files, which is not always
        // possible (e.g. off-device), so the generated route groups are registered here first.
        // The "arouter" group must be in before init, which looks up its interceptor service.
        registerRoutes();
        ARouter.init(this);
    }

    private void registerRoutes() {
        for (String module : ROUTE_MODULES) {
            try {
                // By name: the classes are generated while this file compiles
                IRouteRoot root = (IRouteRoot) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Root$$" + module)
                        .getConstructor().newInstance();
                Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
                root.loadInto(groups);
                for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
                    LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot register the ARouter routes of module " + module, e);
            }
        }
    }
}
