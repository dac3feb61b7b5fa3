/*
 * Formats a duration given in seconds with one of two string-resource formats.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;

import com.obnolix.xiaoqin.R;

/**
 * @decs: 时间格式化
 */
public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * 秒数转为 m:ss，超过一小时为 h:mm:ss
     */
    public static String makeShortTimeString(Context context, long secs) {
        // For example, 3725 s gives 1 hour; the 125 s left give 2 minutes and 5 seconds, so the
        // long format is used. 125 s gives 0 hours and the short format.
        long hours = secs / 3600;
        secs %= 3600;
        long mins = secs / 60;
        secs %= 60;
        String durationFormat = context.getResources().getString(
                hours == 0 ? R.string.duration_format_short : R.string.duration_format_long);
        // All three values are passed either way; the chosen format decides which of them appear.
        return String.format(durationFormat, hours, mins, secs);
    }
}
