/*
 * Converts dp to pixels using the system display density.
 */
package com.obnolix.xiaoqin.utils;

import android.content.res.Resources;

/**
 * @decs: 尺寸转换
 */
public class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel; for example, 14 dp at density
        // 2.75 gives 38.5 + 0.5, which becomes 39 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
