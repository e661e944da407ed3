/*
 * Draws a ring progress indicator from two values, a max kept at least 1 and a progress clamped to
 * 0..max, and redraws whenever either one changes.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从顶部顺时针画出进度弧，中间显示百分比
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        // Re-applies the clamp so progress can't stay above a lowered max; e.g. progress 80
        // followed by setMax(50) becomes 50.
        setProgress(mProgress);
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12f;
        // The stroke is centered on the oval's edge, so insetting by half a stroke keeps the ring
        // inside the square; a 120 px view gives a 10 px stroke and a 110 px oval.
        float left = (getWidth() - size) / 2f + stroke / 2, top = (getHeight() - size) / 2f + stroke / 2;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFF2196F3);
        canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The long multiply keeps large progress values from overflowing; e.g. 50 of 200 shows 25%
        // beside a 90° arc.
        canvas.drawText(mProgress * 100L / mMax + "%", getWidth() / 2f, getHeight() / 2f + size / 14, mPaint);
    }
}
