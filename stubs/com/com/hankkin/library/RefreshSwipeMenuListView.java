// Stand-in for the hankkin RefreshSwipeMenuListView: ListView with refresh header (position 0) and load-more footer; drag down/up = onRefresh/onLoadMore; swipe a row left shows its SwipeMenu buttons.
package com.com.hankkin.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * In this stub nothing moves with the finger. A refresh or load-more starts only when the finger
 * lifts after a vertical drag of more than three touch slops from the top or end. A row's menu
 * simply appears or hides on the next layout, while the library slides the header and the menu
 * along with the drag.
 */
public class RefreshSwipeMenuListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final TextView mHeader, mFooter;
    private MenuAdapter mMenuAdapter;
    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mMenuListener;
    private OnRefreshListener mRefreshListener;
    private boolean mBusy, mAtTop, mAtEnd;
    private int mOpen = -1, mDownPos;
    private float mDownX, mDownY;

    public RefreshSwipeMenuListView(Context context) {
        this(context, null);
    }

    public RefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = label("正在刷新...");
        mFooter = label("正在加载...");
        addHeaderView((View) mHeader.getParent(), null, false);
        addFooterView((View) mFooter.getParent(), null, false);
    }

    // 提示文字放在空的 FrameLayout 里，空闲时隐藏（高度为 0）
    private TextView label(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        tv.setText(text);
        tv.setVisibility(GONE);
        new FrameLayout(getContext()).addView(tv, new FrameLayout.LayoutParams(-1, -2));
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mMenuAdapter = adapter == null ? null : new MenuAdapter(adapter);
        super.setAdapter(mMenuAdapter);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** 刷新或加载结束 */
    public void complete() {
        mBusy = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /** 打开某一数据行的菜单（-1 关闭） */
    public void smoothOpenMenu(int position) {
        // Opening is not animated here, unlike the library's smooth open. The value only decides
        // which row's menu is visible when the rows are laid out again.
        mOpen = mMenuAdapter != null && position >= 0 && position < mMenuAdapter.getCount() ? position : -1;
        if (mMenuAdapter != null) mMenuAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPos = pointToPosition((int) mDownX, (int) mDownY) - getHeaderViewsCount();
            mAtTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
            mAtEnd = getLastVisiblePosition() >= getCount() - 1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
            // A horizontal swipe is acted on only when the finger lifts. A left swipe shows the
            // menu of the row under the first touch, and a right swipe closes any open menu. The
            // lifted event is then passed on as a cancel, so the row does not also take it as a
            // click.
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                smoothOpenMenu(dx < 0 ? mDownPos : -1);
                ev.setAction(MotionEvent.ACTION_CANCEL);
            } else if (!mBusy && mRefreshListener != null && dy > slop && mAtTop) {
                mBusy = true;
                mHeader.setVisibility(VISIBLE);
                mRefreshListener.onRefresh();
            } else if (!mBusy && mRefreshListener != null && dy < -slop && mAtEnd) {
                mBusy = true;
                mFooter.setVisibility(VISIBLE);
                mRefreshListener.onLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static class Row extends LinearLayout {
        int position;
        SwipeMenu menu;
        LinearLayout menuView;

        Row(Context context) {
            super(context);
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override public int getCount() { return mAdapter.getCount(); }
        @Override public Object getItem(int position) { return mAdapter.getItem(position); }
        @Override public long getItemId(int position) { return mAdapter.getItemId(position); }
        @Override public boolean hasStableIds() { return mAdapter.hasStableIds(); }
        @Override public int getViewTypeCount() { return mAdapter.getViewTypeCount(); }
        @Override public int getItemViewType(int position) { return mAdapter.getItemViewType(position); }
        @Override public boolean areAllItemsEnabled() { return mAdapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return mAdapter.isEnabled(position); }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row;
            View old = null;
            if (convertView instanceof Row) {
                row = (Row) convertView;
                old = row.getChildAt(0);
            } else {
                row = new Row(parent.getContext());
            }
            View content = mAdapter.getView(position, old, row);
            if (content != old) {
                if (old != null) row.removeView(old);
                int h = content.getLayoutParams() != null ? content.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
                row.addView(content, 0, new LinearLayout.LayoutParams(0, h, 1));
            }
            if (row.menuView == null && mCreator != null) buildMenu(row);
            row.position = position;
            if (row.menuView != null) row.menuView.setVisibility(position == mOpen ? VISIBLE : GONE);
            return row;
        }

        private void buildMenu(final Row row) {
            Context c = row.getContext();
            row.menu = new SwipeMenu(c);
            mCreator.create(row.menu);
            row.menuView = new LinearLayout(c);
            for (int i = 0; i < row.menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = row.menu.getMenuItems().get(i);
                TextView tv = new TextView(c);
                tv.setGravity(Gravity.CENTER);
                tv.setText(item.title);
                tv.setTextColor(item.titleColor);
                if (item.titleSize > 0) tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                if (item.background != null) tv.setBackground(item.background);
                final int index = i;
                tv.setOnClickListener(v -> {
                    int position = row.position;
                    smoothOpenMenu(-1);
                    if (mMenuListener != null) mMenuListener.onMenuItemClick(position, row.menu, index);
                });
                row.menuView.addView(tv, new LinearLayout.LayoutParams(item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
            row.addView(row.menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }
}
