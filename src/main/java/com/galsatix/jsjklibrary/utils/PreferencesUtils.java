/*
 * Reads strings from one private SharedPreferences file and returns the given default when the key
 * is absent.
 */
package com.galsatix.jsjklibrary.utils;

import android.content.Context;

/**
 * The app's preferences, where the sign-in keeps TOKEN and USER_ID.
 */
public class PreferencesUtils {
    /**
     * Writers, such as the tests' sign-in helper, open the file by this same constant, so readers
     * and writers stay on one file.
     */
    public static final String APP_PREFERENCES = "app_preferences";

    public static String getAppString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
