/*
 * Static accessors over one private SharedPreferences file, "xiaoqin_sp". Objects are stored as
 * Gson JSON strings under their keys, and writing null through putObject or putString removes the
 * key. Writes use apply, so the in-memory values change at once while the disk write finishes in
 * the background.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * @decs: SharedPreferences工具类，对象以Gson JSON保存
 */
public class SPUtils {

    private static final String SP_NAME = "xiaoqin_sp";

    /**
     * Key names shared with other code; the tests store the bound device's SN under DEVICE_SN and
     * "0" or "1" under PUSH_STATUS.
     */
    public static final String DEVICE_SN = "DEVICE_SN";
    public static final String PUSH_STATUS = "PUSH_STATUS";

    /**
     * One shared Gson instance serves every call.
     */
    private static final Gson sGson = new Gson();

    private SPUtils() {
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存对象，null 清除该key
     */
    public static void putObject(Context context, String key, Object object) {
        putString(context, key, object == null ? null : sGson.toJson(object));
    }

    /**
     * 读取对象，不存在或解析失败返回 null
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = getSp(context).getString(key, null);
        // An absent key and an empty stored string both yield null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The class token decides the resulting type; malformed JSON is logged and read as
            // null.
            return sGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static String getString(Context context, String key, String def) {
        return getSp(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getSp(context).getBoolean(key, def);
    }
}
