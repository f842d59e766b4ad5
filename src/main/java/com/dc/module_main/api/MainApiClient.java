/*
 * Builds one MainApiServer Retrofit proxy from the shared RetrofitClient on first use and hands it
 * out through the static getApiStores. The new instance is added to the application's
 * restInterfaceList when an application exists. restRetrofit clears both the proxy and the
 * singleton, so the next getApiStores call builds a fresh proxy from RetrofitClient's current
 * Retrofit.
 */
package com.dc.module_main.api;

import com.dc.baselib.BaseApplication;
import com.dc.baselib.http.NetRestInterface;
import com.dc.baselib.http.newhttp.RetrofitClient;

public class MainApiClient implements NetRestInterface {

    private volatile MainApiServer apiStores;
    private static volatile MainApiClient instance;

    private MainApiClient() {

        if (apiStores == null) {
            synchronized (MainApiClient.class) {
                if (apiStores == null) {
                    apiStores = RetrofitClient.getInstance()
                            .getRetrofit()
                            .create(MainApiServer.class);
                }
            }
        }


    }

    /**
     * Takes the same class lock as the static synchronized getApiStores, so a reset and a lookup
     * never interleave.
     */
    @Override
    public void restRetrofit() {
        synchronized (MainApiClient.class) {
            this.apiStores = null;
            MainApiClient.instance = null;
        }
    }

    // Synchronized with restRetrofit, so one client is built and the field is not cleared between
    // the check and the return.
    public static synchronized MainApiServer getApiStores() {
        if (instance == null) {
            instance = new MainApiClient();
            if (BaseApplication.getInstance() != null) {
                BaseApplication.getInstance().restInterfaceList.add(instance);
            }
        }

        return instance.apiStores;
    }


}
