/*
 * A row widget that inflates a fixed layout into itself and shows a left label, a right label, a
 * right image, a red dot and a divider line. The constructor reads the XML attributes once and
 * applies them in initView. After that, the public setters change the same child views at runtime.
 * Hidden children are set INVISIBLE, so they still keep their space in the row.
 */
package com.obnolix.xiaoqin.ui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolix.xiaoqin.R;

/**
 * @decs: 自定义左右控件
 */
public class SimpleLeftRightView extends LinearLayout {

    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView mIvArrowRight;
    private ImageView mIvDotRed;
    private View mViewLine;
    private Context mContext;
    private TypedArray mTa;

    public SimpleLeftRightView(Context context) {
        this(context, null);
    }

    public SimpleLeftRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The layout's children must be added first so that initView can find tv_left and the
        // other ids; if initView ran earlier, findViewById would return null views.
        View.inflate(context, R.layout.simple_left_right_view, this);
        // The indices read below are positions in the R.styleable.SimpleLeftRightView
        // array, so they must match it.
        mTa = context.obtainStyledAttributes(attrs, R.styleable.SimpleLeftRightView);
        initView(mTa);
        // The array is released right after initView, so nothing may read mTa later.
        mTa.recycle();
    }

    private void initView(TypedArray ta) {
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        String leftText = ta.getString(R.styleable.SimpleLeftRightView_lrLeftText);
        mTvLeft.setText(leftText);
        // 31 marks the size as not set: only a different value is applied, so a declared size of
        // exactly 31 px keeps the layout's own text size.
        float dimension = ta.getDimension(R.styleable.SimpleLeftRightView_lrLeftTextSize, 31);
        if(dimension != 31){
            // setTextSize(float) takes sp, so the pixel value is converted back first.
            mTvLeft.setTextSize(px2sp(mContext,dimension));
        }
        mTvRight = (TextView) findViewById(R.id.tv_right);
        String lrightText = ta.getString(R.styleable.SimpleLeftRightView_lrRightText);
        mTvRight.setText(lrightText);
        mIvArrowRight = (ImageView) findViewById(R.id.iv_arrow_right);
        boolean showArrow = ta.getBoolean(R.styleable.SimpleLeftRightView_lrShowArrow, false);
        mIvArrowRight.setVisibility(showArrow ? View.VISIBLE : View.INVISIBLE);
        // Without lrRightImage the image falls back to arrow_right; whether it shows is decided
        // separately by lrShowArrow.
        int resourceId = ta.getResourceId(R.styleable.SimpleLeftRightView_lrRightImage,R.mipmap.arrow_right);
        mIvArrowRight.setImageResource(resourceId);
        mIvDotRed = (ImageView) findViewById(R.id.iv_dot_red);
        boolean showRedDot = ta.getBoolean(R.styleable.SimpleLeftRightView_lrShowRedDot, false);
        mIvDotRed.setVisibility(showRedDot ? View.VISIBLE : View.INVISIBLE);
        mViewLine = findViewById(R.id.view_line);
        // Unlike the arrow and the red dot, the divider is shown unless the attribute turns it
        // off.
        boolean showLine = ta.getBoolean(R.styleable.SimpleLeftRightView_lrShowLine,true);
        mViewLine.setVisibility(showLine? View.VISIBLE : View.INVISIBLE);
        boolean isSingLine = ta.getBoolean(R.styleable.SimpleLeftRightView_lrLeftSingleLine,false);
        // Single-line mode keeps the left text to one line of about ten ems and cuts long text in
        // the middle with an ellipsis.
        if (isSingLine) {
            mTvLeft.setMaxLines(1);
            mTvLeft.setMaxEms(10);
            mTvLeft.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
    }

    /**
     * Dividing by the font scale and adding 0.5 before truncating rounds to the nearest sp: 44 px
     * at scale 3.0 gives 14.67 + 0.5 = 15.17, which becomes 15.
     */
    private int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 设置左边显示内容
     *
     * @param content
     */
    public void setLeftText(String content) {
        mTvLeft.setText(content);
    }

    /**
     * 设置左边显示内容
     *
     * @param id
     */
    public void setLeftText(int id) {
        mTvLeft.setText(id);
    }

    /**
     * 设置右边显示内容
     *
     * @param content
     */
    public void setRightText(String content) {
        mTvRight.setText(content);
    }

    /**
     * 获取右边显示内容
     *
     * @return
     */
    public String getRightText() {
        return mTvRight.getText().toString();
    }

    /**
     * 设置右边显示内容
     *
     * @param resId
     */
    public void setRightText(int resId) {
        mTvRight.setText(resId);
    }

    /**
     * 设置右边icon
     *
     * @param content
     */
    public void setRightImage(int content) {
        mIvArrowRight.setImageResource(content);
    }

    public void setRightColor(int color) {
        mTvRight.setTextColor(color);
    }

    public ImageView getRightImageView() {
        return mIvArrowRight;
    }

    /**
     * 显示隐藏红点
     *
     * @param isShow
     */
    public void showRedDot(boolean isShow) {
        mIvDotRed.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

}
