/*
 * Maps a thumb position, given as a 0..1 fraction of the track between two side paddings, to a
 * share length in minutes by squaring it, which gives finer steps near the left. A touch updates
 * both the fraction and the rounded minute count, and the callback is told only when the minutes
 * change. onDraw shows the track, the thumb and a days/hours/minutes label from that state.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 分享时长滑杆：左右拖动选择10分钟到7天（靠左的一段更细，便于选短时长），
 * 每次变化都把总分钟数交给ShareTimeCallBack；设置回调时先回报一次当前值（默认1小时）。
 */
public class ShareTimeView extends View {
    private static final int MIN = 10, MAX = 7 * 24 * 60;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The square root makes the initial thumb match the 60-minute default, since squaring it and
     * multiplying by MAX gives back 60.
     */
    private float mFraction = (float) Math.sqrt(60.0 / MAX);
    private int mTotalMin = 60;
    private ShareTimeCallBack mCallBack;

    public interface ShareTimeCallBack {
        void shareTimeCallBack(int totalMin);
    }

    public ShareTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareTimeCallBack(ShareTimeCallBack callBack) {
        mCallBack = callBack;
        if (callBack != null) callBack.shareTimeCallBack(mTotalMin);
    }

    private float pad() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float track = getWidth() - 2 * pad();
        // With no room left for the track, the touch is not consumed.
        if (track <= 0) return false;
        getParent().requestDisallowInterceptTouchEvent(true);
        mFraction = Math.max(0, Math.min(1, (event.getX() - pad()) / track));
        // 平方映射后取整到10分钟
        int min = Math.max(MIN, Math.round(mFraction * mFraction * MAX / 10f) * 10);
        if (min != mTotalMin) {
            mTotalMin = min;
            if (mCallBack != null) mCallBack.shareTimeCallBack(min);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float p = pad(), y = getHeight() * 0.7f, x = p + (getWidth() - 2 * p) * mFraction;
        mPaint.setStrokeWidth(getHeight() / 16f);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(p, y, getWidth() - p, y, mPaint);
        mPaint.setColor(0xFF2196F3);
        canvas.drawLine(p, y, x, y, mPaint);
        canvas.drawCircle(x, y, getHeight() / 8f, mPaint);
        // Parts that are zero are left out of the label; e.g. 1500 minutes shows one day and one
        // hour.
        int day = mTotalMin / 1440, hour = mTotalMin % 1440 / 60, min = mTotalMin % 60;
        String text = (day > 0 ? day + "天" : "") + (hour > 0 ? hour + "小时" : "") + (min > 0 ? min + "分钟" : "");
        mPaint.setTextSize(getHeight() / 4f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, getWidth() / 2f, getHeight() * 0.35f, mPaint);
    }
}
