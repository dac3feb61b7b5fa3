/*
 * Reads this app's own version name from the PackageManager.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @decs: 应用包信息
 */
public class PackageUtils {

    private PackageUtils() {
    }

    /**
     * 应用版本名，取不到时返回 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // Both a missing versionName and a failed lookup yield "", so callers never get null.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
