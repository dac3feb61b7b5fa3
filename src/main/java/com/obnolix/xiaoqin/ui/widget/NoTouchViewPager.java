/*
 * ViewPager that never handles touch, so pages change only through code.
 */
package com.obnolix.xiaoqin.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @decs: 禁止手势滑动的ViewPager，只能通过 setCurrentItem 切换
 */
public class NoTouchViewPager extends ViewPager {

    public NoTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截，事件交给子View
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means swipe gestures never reach ViewPager's own drag handling.
        return false;
    }
}
