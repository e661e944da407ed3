/*
 * Lays out nine circles in a centered square of three equal cells and records the order in which
 * one touch passes over them. Each touch event updates the finger position and the shared mPath
 * list, and onDraw renders the circles, the joining lines and a trailing line to the finger from
 * that same state. On release a copy of the path goes to the listener. The mClear runnable then
 * empties the path at once if it is accepted, or after one second in red if it is rejected.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：手指依次划过的点（0~8，按行从左到右）在抬起时交给OnDrawFinishedListener。
 * 监听返回false时轨迹变红停留一会再清除，返回true时直接清除。
 */
public class LockView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mPath = new ArrayList<>();
    private float mTouchX, mTouchY;
    private boolean mDrawing, mError;
    private OnDrawFinishedListener mListener;

    private final Runnable mClear = new Runnable() {
        @Override
        public void run() {
            mPath.clear();
            mError = false;
            invalidate();
        }
    };

    public interface OnDrawFinishedListener {
        /** @return 密码是否被接受 */
        boolean onDrawFinished(List<Integer> passPositions);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(6);
    }

    public void setOnDrawFinishedListener(OnDrawFinishedListener listener) {
        mListener = listener;
    }

    /**
     * Cells are square and sized by the shorter side, so on a 300 x 450 view each cell is 100 px
     * and the grid starts 75 px down.
     */
    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        // Point i sits in column i % 3 and row i / 3; e.g. with 100 px cells point 5 is column 2,
        // row 1, centered 250 px across and 150 px down from the grid's corner.
        return (getWidth() - cell() * 3) / 2f + cell() * (i % 3 + 0.5f);
    }

    private float centerY(int i) {
        return (getHeight() - cell() * 3) / 2f + cell() * (i / 3 + 0.5f);
    }

    /** 落在某个点的圆内时返回该点序号，否则-1 */
    private int hit(float x, float y) {
        // The hit radius equals the drawn circle radius, a third of a cell, so a touch between
        // circles selects nothing.
        float r = cell() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= r * r) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels any pending clear, so a delayed red path cannot wipe the
                // new one.
                removeCallbacks(mClear);
                mPath.clear();
                mError = false;
                mDrawing = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                // 落点也按MOVE处理
            case MotionEvent.ACTION_MOVE:
                int i = hit(mTouchX, mTouchY);
                // Each point is added at most once, so passing back over a used point changes
                // nothing.
                if (i >= 0 && !mPath.contains(i)) mPath.add(i);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                if (!mPath.isEmpty()) {
                    // The listener gets a copy, so later clears don't change the list it holds;
                    // with no listener the pattern counts as accepted.
                    boolean ok = mListener == null || mListener.onDrawFinished(new ArrayList<>(mPath));
                    mError = !ok;
                    postDelayed(mClear, ok ? 0 : 1000);
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mError ? Color.RED : 0xFF2196F3;
        float r = cell() / 3f;
        for (int i = 0; i < 9; i++) {
            boolean on = mPath.contains(i);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(on ? color : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), r, mPaint);
            if (on) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), r / 3, mPaint);
            }
        }
        mPaint.setColor(color);
        for (int k = 1; k < mPath.size(); k++) {
            int a = mPath.get(k - 1), b = mPath.get(k);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
        }
        if (mDrawing && !mPath.isEmpty()) {
            int last = mPath.get(mPath.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
    }
}
