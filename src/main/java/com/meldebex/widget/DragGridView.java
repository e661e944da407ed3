/*
 * Lets the user reorder a grid by long-pressing an item and dragging it. dispatchTouchEvent
 * records every touch point first, so the long-click handler can measure the finger's offset
 * inside the item and snapshot the item into a bitmap. onTouchEvent then reports each new cell
 * under the finger to the listener, and dispatchDraw paints the snapshot at the finger minus that
 * offset. The caller moves the data, and mDragPosition follows the dragged item.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的GridView：长按一个条目后拖动，手指每经过一个新位置就回调onChange(from, to)，
 * 由调用方移动数据并刷新；拖动中条目的快照跟着手指画出。
 */
public class DragGridView extends GridView {
    private final Paint mPaint = new Paint();
    private OnChanageListener mListener;
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mX, mY, mOffsetX, mOffsetY;

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mDragPosition = position;
                // mX and mY hold the last point seen by dispatchTouchEvent; e.g. a press at (130,
                // 90) on an item whose left/top is (100, 60) keeps the snapshot offset by (30, 30)
                // under the finger.
                mOffsetX = mX - view.getLeft();
                mOffsetY = mY - view.getTop();
                // Both sizes are forced to at least 1 because createBitmap rejects a zero width or
                // height, as an item that has not been laid out would have.
                mDragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(mDragBitmap));
                // Keeps an enclosing scroll container from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mX = ev.getX();
        mY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition == INVALID_POSITION) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Reports only when the finger enters a different cell, so dragging from 2 across
                // 3 to 4 gives onChange(2, 3) and then onChange(3, 4).
                if (to != INVALID_POSITION && to != mDragPosition) {
                    if (mListener != null) mListener.onChange(mDragPosition, to);
                    mDragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragPosition = INVALID_POSITION;
                mDragBitmap = null;
                // 结束本次手势在父类中的按压/长按状态
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragBitmap != null) canvas.drawBitmap(mDragBitmap, mX - mOffsetX, mY - mOffsetY, mPaint);
    }
}
