/*
 * Passes every OkHttp request down the chain unchanged and returns whatever response the rest of
 * the chain produces.
 */
package com.dc.baselib.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        return chain.proceed(request);
    }
}
