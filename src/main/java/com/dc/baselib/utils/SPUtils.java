package com.dc.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string settings in the app's SharedPreferences.
 */
public class SPUtils {

    private static final String SP_NAME = "app_data";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Stores the value as text; null removes the key. */
    public static void saveData(Context context, String key, Object value) {
        getSp(context).edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    /** The stored text, or null if none. */
    public static String getData(Context context, String key) {
        return getSp(context).getString(key, null);
    }
}
