/*
 * Adds an oval GradientDrawable behind SpecialTab's icon. The oval uses the checked text color
 * when the tab is checked and light gray otherwise.
 */
package com.obnolix.xiaoqin.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆形底的 Tab：和 SpecialTab 一样，图标放在圆形底上，选中时底色为选中文字颜色
 */
public class SpecialTabRound extends SpecialTab {

    private final GradientDrawable mRound = new GradientDrawable();
    private int mRoundCheckedColor = Color.GRAY;

    public SpecialTabRound(Context context) {
        super(context);
        mRound.setShape(GradientDrawable.OVAL);
        mIcon.setBackground(mRound);
    }

    @Override
    public void setTextCheckedColor(int color) {
        // This is set before the super call because super.setTextCheckedColor calls setChecked,
        // which dispatches to this override and must already see the new color.
        mRoundCheckedColor = color;
        super.setTextCheckedColor(color);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Field initializers run after the superclass constructor, so a setChecked call made from
        // a superclass constructor would find mRound still null.
        if (mRound != null) {
            mRound.setColor(checked ? mRoundCheckedColor : Color.LTGRAY);
        }
    }
}
