package com.obnolix.xiaoqin.utils;

import android.util.Log;

import com.obnolix.xiaoqin.app.Constant;

public class LogUtils {

    private LogUtils() {
    }

    /**
     * VERBOSE (最低的日志等级，用于表示某些不用输出的日志内容)
     * DEBUG (用于表示调试信息，绝大部分日志信息都是这种)
     * INFO (用于表示一些用户感兴趣的信息)
     * WARN (用于非程序错误，程序错误会出异常，这里的错误表示用户错误，比如向后台取数据取回的jsonObject属性不对)
     * ERROR (用于表示程序错误)
     * ASSET (表示断言失败，即比如输出一条可能为空的判断)
     * system.out (最高的Log等级，如果不想输出直接去掉就行)
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        // When Constant.DEBUG_MODE is false, d, e and i log nothing, though callers still build
        // msg.
        if (Constant.DEBUG_MODE) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (Constant.DEBUG_MODE) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (Constant.DEBUG_MODE) {
            Log.i(tag, msg);
        }
    }

}
