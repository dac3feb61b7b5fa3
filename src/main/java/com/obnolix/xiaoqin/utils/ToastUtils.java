/*
 * Shows short or long toasts through the Context held by ContextUtils, so ContextUtils.init must
 * run before any call. The int overloads take a string resource id, not a number to display.
 */
package com.obnolix.xiaoqin.utils;

import android.widget.Toast;

/**
 * @decs: Toast代码统一
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void shortToast(String content) {
        Toast.makeText(ContextUtils.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(int content) {
        Toast.makeText(ContextUtils.getContext(), content, Toast.LENGTH_SHORT).show();
    }

    public static void longToast(String content) {
        Toast.makeText(ContextUtils.getContext(), content, Toast.LENGTH_LONG).show();
    }

    public static void longToast(int content) {
        Toast.makeText(ContextUtils.getContext(), content, Toast.LENGTH_LONG).show();
    }


}
