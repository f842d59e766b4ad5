package com.dc.baselib.utils;

import android.widget.Toast;

import com.dc.baselib.BaseApplication;

public class ToastUtils {

    /** Shows a short toast through the application context; call on the main thread. */
    public static void showToast(String msg) {
        Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
