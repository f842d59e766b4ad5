package com.dc.commonlib.ZldLog;

import android.util.Log;

/**
 * 日志工具
 */
public class ZldLog {

    private ZldLog() {
    }

    /**
     * Logs a caught exception with its stack trace at error level.
     */
    public static void e(String tag, Throwable throwable) {
        String msg = throwable == null ? "" : String.valueOf(throwable.getMessage());
        Log.e(tag, "[" + LogType.ERROR + "] " + msg, throwable);
    }
}
