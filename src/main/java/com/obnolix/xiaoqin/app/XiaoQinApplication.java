/*
 * On process start, initialises the context helper and the speaker SDK, then creates the shared
 * object store named "xiaoqin_objects". getSaveObjectUtils returns null until onCreate has run.
 */
package com.obnolix.xiaoqin.app;

import android.app.Application;

import com.baidu.duer.smartmate.out.DuerSDK;
import com.obnolix.xiaoqin.utils.ContextUtils;
import com.obnolix.xiaoqin.utils.SaveObjectUtils;

public class XiaoQinApplication extends Application {

    private static SaveObjectUtils saveObjectUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextUtils.init(this);
        DuerSDK.initialize(this);
        saveObjectUtils = new SaveObjectUtils(this, "xiaoqin_objects");
    }

    /**
     * 保存对象（Java 序列化）的工具
     */
    public static SaveObjectUtils getSaveObjectUtils() {
        return saveObjectUtils;
    }
}
