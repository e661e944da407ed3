/*
 * Wraps a single LockView that is created in code without attributes and stretched to fill the
 * frame. setOnDrawFinishedListener forwards to that LockView, so the listener's return value still
 * decides whether the drawn pattern is shown as an error.
 */
package com.meldebex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 手势密码容器：内含一个铺满的LockView，划完的点序列通过同一监听回报
 */
public class GestureLockViewGroup extends FrameLayout {
    private final LockView mLockView;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLockView = new LockView(context, null);
        addView(mLockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnDrawFinishedListener(LockView.OnDrawFinishedListener listener) {
        mLockView.setOnDrawFinishedListener(listener);
    }
}
