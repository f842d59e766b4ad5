package com.dc.baselib.mvvm;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide event bus of the view models: one LiveData per event key. Repositories and view
 * models post, screens observe (registerSubscriber).
 */
public final class LiveBus {

    private static final Map<String, MutableLiveData<Object>> BUS = new HashMap<>();

    private LiveBus() {
    }

    /** The LiveData of this key, created on first use. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> MutableLiveData<T> with(String key) {
        MutableLiveData<Object> liveData = BUS.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            BUS.put(key, liveData);
        }
        return (MutableLiveData<T>) liveData;
    }

    /** Delivers the value (may be null) to the key's observers on the main thread. */
    public static void post(String key, Object value) {
        with(key).postValue(value);
    }
}
