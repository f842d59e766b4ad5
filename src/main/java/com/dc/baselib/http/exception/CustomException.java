package com.dc.baselib.http.exception;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.IOException;
import java.text.ParseException;

import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Turns request failures into an ApiException whose message can be shown to the user.
 */
public class CustomException {

    /** Local codes for failures that carry no HTTP status. */
    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;

    public static ApiException handlerServerException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            return new ApiException(httpException.code(), readDetail(httpException));
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException
                || e instanceof MalformedJsonException) {
            return new ApiException(PARSE_ERROR, "数据解析错误");
        } else if (e instanceof IOException) {
            // ConnectException, UnknownHostException and SocketTimeoutException are IOExceptions
            return new ApiException(NETWORK_ERROR, "网络连接失败,请检查网络后重试");
        } else {
            return new ApiException(UNKNOWN, "未知错误");
        }
    }

    /**
     * Business errors of the {code, msg} envelope already carry the server's message.
     */
    public static ApiException handlerCustomException(ApiException e) {
        return e;
    }

    // The server reports errors as {"detail": "..."}; its text is kept unchanged.
    private static String readDetail(HttpException e) {
        try {
            ResponseBody body = e.response() == null ? null : e.response().errorBody();
            if (body != null) {
                JsonElement json = new JsonParser().parse(body.string());
                if (json.isJsonObject()) {
                    JsonElement detail = ((JsonObject) json).get("detail");
                    if (detail != null && detail.isJsonPrimitive()) {
                        return detail.getAsString();
                    }
                }
            }
        } catch (Exception ignored) {
            // not JSON: fall back to the status text below
        }
        return "请求失败(" + e.code() + ")";
    }
}
