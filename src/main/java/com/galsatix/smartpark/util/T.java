/*
 * Toast shortcuts: showLong takes either text or a string resource id, and showShort takes text
 * only. Toast.makeText needs a thread with a Looper, so callers use the main thread.
 */
package com.galsatix.smartpark.util;

import android.content.Context;
import android.widget.Toast;

public class T {
    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
