/*
 * Wraps a string map as an OkHttp JSON request body, serialized with Gson and sent as UTF-8
 * application/json; {name=a} becomes {"name":"a"}.
 */
package com.dc.commonlib.utils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 请求体
 */
public class RequestBodyUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private RequestBodyUtils() {
    }

    /**
     * The map as a JSON object body.
     */
    public static RequestBody getRequestBody(Map<String, String> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
