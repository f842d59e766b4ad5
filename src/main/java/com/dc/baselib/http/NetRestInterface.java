package com.dc.baselib.http;

/**
 * An API client that can drop its cached service, so the next use builds it again.
 */
public interface NetRestInterface {

    void restRetrofit();
}
