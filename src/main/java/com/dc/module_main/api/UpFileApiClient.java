/*
 * Keeps a lazily built MainApiServer proxy created from RetrofitClient's file instance rather than
 * its default one. It is reached through the static getApiStores. Unlike MainApiClient, it does
 * not add itself to the application's reset list.
 */
package com.dc.module_main.api;

import com.dc.baselib.http.NetRestInterface;
import com.dc.baselib.http.newhttp.RetrofitClient;

public class UpFileApiClient implements NetRestInterface {


    private volatile MainApiServer apiStores;
    private static volatile UpFileApiClient instance;

    private UpFileApiClient() {

        if (apiStores == null) {
            synchronized (UpFileApiClient.class) {
                if (apiStores == null) {
                    this.apiStores = RetrofitClient.getFileInstance()
                            .getRetrofit()
                            .create(MainApiServer.class);
                }
            }
        }
    }

    /**
     * The first call, or the first call after restRetrofit, creates the client and its proxy;
     * later calls return the cached proxy under the class lock.
     */
    public static synchronized MainApiServer getApiStores() {
        if (instance == null) {
            instance = new UpFileApiClient();

        }

        return instance.apiStores;
    }

    @Override
    public void restRetrofit() {
        synchronized (UpFileApiClient.class) {
            this.apiStores = null;
            UpFileApiClient.instance = null;
        }
    }
}
