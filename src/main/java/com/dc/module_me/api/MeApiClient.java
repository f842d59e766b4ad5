/*
 * Lazily builds one Retrofit-backed MeApiServer proxy and hands it out through a synchronized
 * static getter. On first creation the client registers itself in the application's rest-interface
 * list, so a later restRetrofit call can drop both the instance and the proxy, and the next
 * getApiStores call builds a fresh one.
 */
package com.dc.module_me.api;

import com.dc.baselib.BaseApplication;
import com.dc.baselib.http.NetRestInterface;
import com.dc.baselib.http.newhttp.RetrofitClient;

public class MeApiClient implements NetRestInterface {
    private static volatile MeApiClient instance;
    private volatile MeApiServer apiStores;

    public static synchronized MeApiServer getApiStores() {
        if (instance == null) {
            instance = new MeApiClient();
            if (BaseApplication.getInstance() != null) {
                BaseApplication.getInstance().restInterfaceList.add(instance);
            }
        }
        return instance.apiStores;
    }

    private MeApiClient() {
        if (apiStores == null) {
            synchronized (MeApiClient.class) {
                if (apiStores == null) {
                    apiStores = RetrofitClient.getInstance().getRetrofit().create(MeApiServer.class);
                }
            }
        }
    }

    @Override
    public void restRetrofit() {
        synchronized (MeApiClient.class) {
            // Clearing the static instance is what makes getApiStores rebuild the proxy from the
            // current Retrofit.
            MeApiClient.instance = null;
            this.apiStores = null;
        }
    }
}
