/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo; a
 * NameNotFoundException means it is not installed.
 */
package com.galsatix.jsjklibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExistUtils {
    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra metadata, because only whether the lookup throws matters
            // here.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
