// Stand-in for Android-PullToRefresh PullToRefreshListView: a ListView whose row 0 is the pull header (data row n = position n + 1, as the original); header/footer show text while busy.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * While busy, this stub shows only a plain text line in the list's header or footer, where the
 * library draws loading layouts that move with the pull.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView mHeader, mFooter;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context);
        lv.setId(android.R.id.list);
        mHeader = label(context, "正在刷新...");
        mFooter = label(context, "正在加载...");
        lv.addHeaderView((View) mHeader.getParent(), null, false);
        lv.addFooterView((View) mFooter.getParent(), null, false);
        return lv;
    }

    // 提示文字放在空的 FrameLayout 里，未刷新时隐藏（高度为 0）
    private static TextView label(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        tv.setText(text);
        tv.setVisibility(View.GONE);
        new FrameLayout(context).addView(tv, new FrameLayout.LayoutParams(-1, -2));
        return tv;
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing, boolean fromStart) {
        mHeader.setVisibility(refreshing && fromStart ? View.VISIBLE : View.GONE);
        mFooter.setVisibility(refreshing && !fromStart ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getFirstVisiblePosition() == 0 && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= lv.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        return lv.getLastVisiblePosition() >= lv.getCount() - 1;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
