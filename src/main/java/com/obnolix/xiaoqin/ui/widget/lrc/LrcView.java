/*
 * Draws lyric rows as centered text lines stacked at a fixed row height. The stack is shifted so
 * the current row sits at the vertical center, drawn in the highlight paint. setLrcRows and reset
 * clear the current row, seekTo picks it from a playback time, and setLrcScalingFactor resizes
 * both text and spacing. Each change only invalidates the view, leaving the work to onDraw.
 */
package com.obnolix.xiaoqin.ui.widget.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obnolix.xiaoqin.R;

import java.util.List;

/**
 * 歌词控件：各行居中绘制，当前行高亮并位于控件中央
 */
public class LrcView extends View implements ILrcView {

    private static final float TEXT_SIZE_SP = 16;
    private static final float ROW_PADDING_DP = 14;

    private List<LrcRow> mLrcRows;
    /** 当前行，-1 表示还未到第一行 */
    private int mCurRow = -1;
    private Paint mNormalPaint;
    private Paint mHighlightPaint;
    /**
     * Multiplies both the text size and the row padding.
     */
    private float mScalingFactor = 1f;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void init(Context context) {
        mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mNormalPaint.setTextAlign(Paint.Align.CENTER);
        mNormalPaint.setColor(Color.argb(153, 255, 255, 255));
        // Copies the antialiasing, alignment and size setup, so only the color differs between the
        // two paints.
        mHighlightPaint = new Paint(mNormalPaint);
        mHighlightPaint.setColor(Color.WHITE);
        applyTextSize();
    }

    private void applyTextSize() {
        // For example, 16 sp at scaledDensity 2 and factor 1 gives 32 px.
        float size = TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity * mScalingFactor;
        mNormalPaint.setTextSize(size);
        mHighlightPaint.setTextSize(size);
    }

    @Override
    public void setLrcRows(List<LrcRow> lrcRows) {
        mLrcRows = lrcRows;
        mCurRow = -1;
        invalidate();
    }

    @Override
    public void reset() {
        mLrcRows = null;
        mCurRow = -1;
        invalidate();
    }

    /**
     * 当前行为时间不晚于 progress(毫秒) 的最后一行
     */
    @Override
    public void seekTo(int progress, boolean isPlaying, boolean fromUser) {
        // With no rows there is nothing to select, and mCurRow stays as it is.
        if (mLrcRows == null || mLrcRows.isEmpty()) {
            return;
        }
        int row = -1;
        // Relies on the rows being sorted by time. For example, times 0, 5000 and 12000 with
        // progress 7000 stop the loop after index 1, and progress below the first time leaves -1.
        for (int i = 0; i < mLrcRows.size() && mLrcRows.get(i).getTime() <= progress; i++) {
            row = i;
        }
        // Repeated calls that land on the same row cause no redraw.
        if (row != mCurRow) {
            mCurRow = row;
            invalidate();
        }
    }

    @Override
    public void setLrcScalingFactor(float scalingFactor) {
        mScalingFactor = scalingFactor;
        applyTextSize();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (mLrcRows == null || mLrcRows.isEmpty()) {
            canvas.drawText(getContext().getString(R.string.lrc_empty), centerX, centerY, mNormalPaint);
            return;
        }
        // For example, 32 px of text plus 14 dp of padding at density 2 gives 60 px per row.
        float rowHeight = mNormalPaint.getTextSize() + ROW_PADDING_DP * getResources().getDisplayMetrics().density * mScalingFactor;
        // Before the first row (-1), the first row is centered, but no index equals -1, so nothing
        // is highlighted.
        int center = Math.max(mCurRow, 0);
        for (int i = 0; i < mLrcRows.size(); i++) {
            float y = centerY + (i - center) * rowHeight;
            // Rows more than one row height beyond either edge are skipped; the y value passed to
            // drawText is the text baseline.
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            canvas.drawText(mLrcRows.get(i).getContent(), centerX, y, i == mCurRow ? mHighlightPaint : mNormalPaint);
        }
    }
}
