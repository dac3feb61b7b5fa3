// Stand-in for the DuerOS speaker SDK (ConsoleLogger), not the vendor's code.
package com.baidu.duer.libcore.util;

import android.util.Log;

public class ConsoleLogger {
    public static void printException(Class<?> cls, Exception e) {
        Log.e(cls == null ? "ConsoleLogger" : cls.getSimpleName(), String.valueOf(e), e);
    }
}
