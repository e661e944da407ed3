/*
 * Dims the whole layout to 60% opacity while it is pressed and restores it on release, through the
 * hook that passes the pressed state on to the children.
 */
package com.meldebex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 按下时变暗的LinearLayout，给可点击的首页条目做按压反馈
 */
public class ShowLinearLayout extends LinearLayout {

    public ShowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
