/*
 * Builds two lazily created Retrofit singletons, one per base URL read from string resources. Each
 * has its own OkHttp client that runs CommonParamsInterceptor and then the token header, with Gson
 * conversion and RxJava 2 call adapters. getInstance and getFileInstance read the URL through
 * BaseApplication.getInstance(), so they need the application's onCreate to have run first.
 */
package com.dc.baselib.http.newhttp;

import android.text.TextUtils;

import com.dc.baselib.BaseApplication;
import com.dc.baselib.R;
import com.dc.baselib.http.interceptor.CommonParamsInterceptor;
import com.dc.baselib.utils.UserManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instances of the API (base_url) and of the file server (file_base_url); both
 * URLs are string resources. Signed-in requests carry "Authorization: Token <token>".
 */
public class RetrofitClient {

    /**
     * volatile so a thread that skips the lock in getInstance sees a fully built client, never a
     * partly constructed one.
     */
    private static volatile RetrofitClient instance;
    private static volatile RetrofitClient fileInstance;

    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor())
                .addInterceptor(chain -> {
                    // Read per request, so a sign-in or sign-out takes effect at once
                    String token = UserManager.getInstance().getToken();
                    // OkHttp requests are immutable, so the header goes on a copy made by
                    // newBuilder, which then replaces the local variable.
                    Request request = chain.request();
                    // With a null or empty token (signed out), the request goes on unchanged.
                    if (!TextUtils.isEmpty(token)) {
                        // header() replaces any Authorization already present instead of adding a
                        // second one. With token "abc" it reads "Token abc".
                        request = request.newBuilder().header("Authorization", "Token " + token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            // Both singletons lock the same class object, so creating one briefly blocks the
            // creation of the other.
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient(BaseApplication.getInstance().getString(R.string.base_url));
                }
            }
        }
        return instance;
    }

    /** For uploads. */
    public static RetrofitClient getFileInstance() {
        if (fileInstance == null) {
            synchronized (RetrofitClient.class) {
                if (fileInstance == null) {
                    fileInstance = new RetrofitClient(BaseApplication.getInstance().getString(R.string.file_base_url));
                }
            }
        }
        return fileInstance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
