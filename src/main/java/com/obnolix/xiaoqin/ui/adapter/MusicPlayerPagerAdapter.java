/*
 * Fixed two-page adapter for the music player: position 0 yields the cover fragment, and any other
 * position yields the lyric fragment.
 */
package com.obnolix.xiaoqin.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obnolix.xiaoqin.ui.fragment.MusicPlayerHomeFragment;
import com.obnolix.xiaoqin.ui.fragment.MusicPlayerLyricFragment;

/**
 * 音乐播放页：0 封面，1 歌词。只有两页，ViewPager 默认预加载一页，两页同时 attach
 */
public class MusicPlayerPagerAdapter extends FragmentPagerAdapter {

    public MusicPlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the lyric page; getCount limits positions to 0 and 1.
        return position == 0 ? new MusicPlayerHomeFragment() : new MusicPlayerLyricFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
