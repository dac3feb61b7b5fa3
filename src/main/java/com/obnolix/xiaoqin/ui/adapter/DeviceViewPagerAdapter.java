/*
 * Supplies the three device tab fragments. The page count and titles come from TITLES, and each
 * title is resolved through the app-wide context from ContextUtils.
 */
package com.obnolix.xiaoqin.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obnolix.xiaoqin.R;
import com.obnolix.xiaoqin.ui.fragment.ChosenFragment;
import com.obnolix.xiaoqin.ui.fragment.CommandFragment;
import com.obnolix.xiaoqin.ui.fragment.XiaoQinFragment;
import com.obnolix.xiaoqin.utils.ContextUtils;

/**
 * 设备页的三个标签页：小勤、推荐、指令
 */
public class DeviceViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The index order must match the switch in getItem: 0 is XiaoQin, 1 is chosen, 2 is command.
     */
    private static final int[] TITLES = {R.string.device_tab_xiaoqin, R.string.device_tab_chosen, R.string.device_tab_command};

    public DeviceViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when none exists yet for that position, so
        // building a new one per call does not duplicate pages. Position 0 and any unlisted value
        // fall through to XiaoQinFragment.
        switch (position) {
            case 1:
                return new ChosenFragment();
            case 2:
                return new CommandFragment();
            default:
                return new XiaoQinFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ContextUtils.getContext().getString(TITLES[position]);
    }
}
