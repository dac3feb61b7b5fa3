/*
 * Binds this device's push alias through PushManager. A non-empty deviceId is used directly;
 * otherwise the xiaoqinId of the UserInfoBean stored under XIAOQIN_INFO is used. The method
 * returns false when there is no stored bean or the stored id is empty.
 */
package com.obnolix.xiaoqin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.obnolix.xiaoqin.bean.UserInfoBean;

public class AccountUtils {

    private static final String TAG = "AccountUtils";

    private AccountUtils() {
    }

    public static boolean bindPushAlias(Context context, String deviceId) {
        boolean result = false;
        // 使用指定的id
        if (!TextUtils.isEmpty(deviceId)) {
            result = PushManager.getInstance().bindAlias(context, deviceId);
        } else {
            // 使用存储内id
            UserInfoBean xiaoQinBean = SPUtils.getObject(context, "XIAOQIN_INFO", UserInfoBean.class);
            if (xiaoQinBean != null) {
                String xiaoqinId = xiaoQinBean.getXiaoqinId();
                if (!TextUtils.isEmpty(xiaoqinId)) {
                    boolean bindAlias = PushManager.getInstance().bindAlias(context, xiaoqinId);
                    if (bindAlias){
                        LogUtils.d(TAG,"别名绑定成功，绑定的别名 = "+xiaoqinId);
                    } else {
                        LogUtils.d(TAG,"别名绑定失败");
                    }
                    result = bindAlias;
                }
            }
        }
        return result;
    }
}
