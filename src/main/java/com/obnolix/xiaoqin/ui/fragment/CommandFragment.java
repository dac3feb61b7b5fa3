/*
 * Instruction tab that loads its fixed page in the inherited web view, with no extra data setup.
 */
package com.obnolix.xiaoqin.ui.fragment;

/**
 * 指令界面
 */
public class CommandFragment extends BaseNormalWebViewFragment {

    @Override
    protected String setWebUrl() {
        return "http://m.app-portal.example/mobile/app/index.jsp#/instruction";
    }

    @Override
    protected void initOtherData() {

    }

}
