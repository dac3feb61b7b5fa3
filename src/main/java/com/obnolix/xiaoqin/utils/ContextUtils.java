/*
 * Holds one static Context that init sets; getContext returns null until init has run.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;

public class ContextUtils {

    private static Context mContext;

    private ContextUtils() {
    }

    public static void init(Context context){
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
