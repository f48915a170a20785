/*
 * Thin wrappers over android.util.Log that write only when the caller passes true as
 * isEngineeringMode, prefixing each message with the calling class, method and line.
 */
package com.ge.ptdevice.ptapp.utils;

import android.util.Log;

public abstract class LogUtil {
    public static void debug(String tag, String msg, boolean isEngineeringMode) {
        if (isEngineeringMode) {
            Log.d(tag, formatMessage(msg));
        }
    }

    public static void error(String tag, String msg, boolean isEngineeringMode) {
        if (isEngineeringMode) {
            Log.e(tag, formatMessage(msg));
        }
    }

    /**
     * Walks a fresh stack trace and uses the first frame outside LogUtil, so the real caller
     * shows, as in "MainActivity->onCreate():42->msg". The package is cut at the last dot, and ""
     * is returned if no frame qualifies.
     */
    private static String formatMessage(String msg) {
        String format = "";
        for (StackTraceElement stackTrace: (new Throwable()).getStackTrace()) {
            if (!LogUtil.class.getName().equals(stackTrace.getClassName())) {
                format = stackTrace.getClassName().substring(stackTrace.getClassName().lastIndexOf(".") + 1) + "->" + stackTrace.getMethodName() + "():" + stackTrace.getLineNumber() + "->" + msg;
                break;
            }
        }
        return format;
    }

    public static void info(String tag, String msg, boolean isEngineeringMode) {
        if (isEngineeringMode) {
            Log.i(tag, formatMessage(msg));
        }
    }
    public static void warning(String tag, String msg, boolean isEngineeringMode) {
        if (isEngineeringMode) {
            Log.w(tag, formatMessage(msg));
        }
    }
}
