package com.dc.commonlib.ZldLog;

/**
 * Log日志类型
 * ERROR：报错信息
 * INFO：较详细的程序信息
 * DEBUG：调试信息
 * WTF
 * CRASH
 */
public enum LogType {
    ERROR, INFO, DEBUG, WTF, CRASH
}
