package com.dc.baselib.mvvm;

import java.util.concurrent.atomic.AtomicInteger;

public class EventUtils {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** A new event key for LiveBus, different on every call. */
    public static String getEventKey() {
        return "event_key_" + COUNTER.incrementAndGet();
    }
}
