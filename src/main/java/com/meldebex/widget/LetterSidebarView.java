/*
 * Draws a vertical strip of index labels (a star, A to Z and "#"). On touch or drag it scrolls an
 * attached ListView to the matching section. onDraw splits the view height evenly among the 28
 * labels and stores the slot height, which setSelection then uses to map a touch's y coordinate
 * back to a label. The attached list's adapter must be a CommonIndexesAdapter whose getSections
 * returns a String array.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.meldebex.adapter.CommonIndexesAdapter;
import com.meldebex.utils.ConvertUtils;

/**
 * 自定义ListView的字母索引列表
 */
public class LetterSidebarView extends View {

    private ListView mListView;
    private Paint mPaint;
    private float mHeight;
    private String[] mLetter = {"☆", "A", "B", "C", "D", "E", "F", "G",
            "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public LetterSidebarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LetterSidebarView(Context context) {
        this(context, null);
    }

    public LetterSidebarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER); // 设置文字居中
        mPaint.setTextSize(ConvertUtils.dpToPx(10));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float x = getWidth() / 2;
        // This is integer division: a 570-pixel view gives 570 / 28 = 20 per slot, and each
        // label's baseline is drawn at 20·i + 10.
        mHeight = getHeight() / mLetter.length;
        for (int i = 0; i < mLetter.length; i++) {
            canvas.drawText(mLetter[i], x, mHeight * i + mHeight / 2, mPaint);
        }
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelection(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setSelection(event);
                break;
        }
        // Every event is consumed, so the later MOVE events of the same gesture keep arriving
        // here.
        return true;
    }

    private void setSelection(MotionEvent event) {
        // Does nothing until a list is attached and has at least one child row.
        if (mListView == null || mListView.getChildCount() == 0)
            return;
        // With 20-pixel slots, a touch at y = 45 gives index 2, which is "B". Touches below the
        // last slot give indexes past the end and are ignored.
        int index = (int) (event.getY() / mHeight);
        if (index >= 0 && index < mLetter.length) {
            String key = mLetter[index];
            CommonToast.show(key);
            // The star always jumps to the first row without consulting the adapter.
            if ("☆".equals(key))
                mListView.setSelection(0);
            else {
                CommonIndexesAdapter adapter = (CommonIndexesAdapter) mListView.getAdapter();
                String[] sections = (String[]) adapter.getSections();
                // A letter missing from the adapter's sections leaves the list where it is. On a
                // match, the section's index i is passed to setSelection.
                for (int i = 0; i < sections.length; i++) {
                    if (key.equals(sections[i])) {
                        mListView.setSelection(i);
                        break;
                    }
                }
            }
        }
    }
}
