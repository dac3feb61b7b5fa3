/*
 * Bottom navigation tab that inflates an icon-over-title layout into itself. initialize and the
 * two color setters store their values and then reapply the current checked state through
 * setChecked. They therefore take effect whether they are called before or after the tab is
 * checked.
 */
package com.obnolix.xiaoqin.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolix.xiaoqin.R;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航的 Tab：上图标下文字，选中时换图标和文字颜色
 */
public class SpecialTab extends BaseTabItem {

    /**
     * Protected so that subclasses can style the icon view.
     */
    protected ImageView mIcon;
    private TextView mTitle;
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    /**
     * Both defaults are the same value, so until a setter runs, only the icon tells the checked
     * and unchecked states apart.
     */
    private int mDefaultTextColor = 0x56000000;
    private int mCheckedTextColor = 0x56000000;
    private boolean mChecked;

    public SpecialTab(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_special_tab, this, true);
        mIcon = (ImageView) findViewById(R.id.iv_tab_icon);
        mTitle = (TextView) findViewById(R.id.tv_tab_title);
    }

    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mTitle.setText(title);
        setChecked(mChecked);
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        setChecked(mChecked);
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        setChecked(mChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        int drawable = checked ? mCheckedDrawable : mDefaultDrawable;
        // A resource id of 0 means no drawable has been given yet, so the current image is left as
        // it is.
        if (drawable != 0) {
            mIcon.setImageResource(drawable);
        }
        mTitle.setTextColor(checked ? mCheckedTextColor : mDefaultTextColor);
    }
}
