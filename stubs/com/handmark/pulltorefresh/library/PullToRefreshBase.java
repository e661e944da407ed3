// Stand-in for Android-PullToRefresh PullToRefreshBase: LinearLayout holding the refreshable view; a drag down from its top / up at its end calls onPullDownToRefresh / onPullUpToRefresh (per Mode).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * In this stub nothing moves while dragging. A refresh starts only when the finger lifts after
 * moving more than three touch slops in an allowed direction, where the library lets its loading
 * layout follow the pull.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    /**
     * Defaults to BOTH in this stub, while the library's default mode pulls from the start only.
     */
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing, mAtStart, mAtEnd;
    private float mDownY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** 刷新状态变化（子类更新提示文字） */
    protected void onRefreshingChanged(boolean refreshing, boolean fromStart) {
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onRefreshingChanged(false, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mAtStart = isReadyForPullStart();
            mAtEnd = isReadyForPullEnd();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !mRefreshing && mListener != null) {
            float dy = ev.getY() - mDownY, slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            boolean start = mMode == Mode.BOTH || mMode == Mode.PULL_FROM_START;
            boolean end = mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END;
            if (dy > slop && mAtStart && start) {
                refresh(true);
            } else if (dy < -slop && mAtEnd && end) {
                refresh(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        onRefreshingChanged(true, fromStart);
        if (fromStart) mListener.onPullDownToRefresh(this);
        else mListener.onPullUpToRefresh(this);
    }
}
