/*
 * Recommendation tab that loads its fixed page in the inherited web view, with no extra data
 * setup.
 */
package com.obnolix.xiaoqin.ui.fragment;

/**
 * 推荐界面
 */
public class ChosenFragment extends BaseNormalWebViewFragment {


    @Override
    protected String setWebUrl() {
        return "http://m.app-portal.example/mobile/app/index.jsp#/tuijian";
    }

    @Override
    protected void initOtherData() {

    }

}
