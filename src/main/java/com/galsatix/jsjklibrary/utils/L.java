/*
 * Thin wrappers over android.util.Log. The Class overload tags the message with the class's simple
 * name.
 */
package com.galsatix.jsjklibrary.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Class<?> cls, String msg) {
        Log.e(cls.getSimpleName(), msg);
    }
}
