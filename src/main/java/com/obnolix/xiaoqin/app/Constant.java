package com.obnolix.xiaoqin.app;

/**
 * 全局常量
 */
public class Constant {

    /** H5 分享的 JsBridge 方法名 */
    public static final String NATIVE_SHARE = "nativeShare";

    /** 是否显示固件升级红点，点过版本行后置为 false */
    public static boolean SHOW_RED_DOT = true;

    /** 日志开关 */
    public static boolean DEBUG_MODE = true;
}
