/*
 * Retrofit endpoint that PUTs a caller-built body to the password route and returns the raw
 * response.
 */
package com.dc.module_me.api;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.PUT;

public interface MeApiServer {
    @PUT("/auth/v1/user_password/")
    Flowable<ResponseBody> requestChangePw(@Body RequestBody requestBody);

}
