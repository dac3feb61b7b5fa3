package com.obnolix.xiaoqin.base;

/**
 * 语音技能类页面（娱乐等）的基类，行为同 BaseToolbarActivity
 */
public abstract class BaseWaveItemToolbarActivity extends BaseToolbarActivity {
}
