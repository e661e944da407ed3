/*
 * Builds a row of a text label and an arrow in code, plus a popup holding a ListView. Tapping
 * either child opens the popup below this view at this view's width. The caller's item listener
 * goes straight to the ListView, and an item tap does not close the popup by itself, so the caller
 * calls dismiss(). The label text is the selection, read and written through getContent and
 * setContent.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 下拉选择框：显示当前选中的文字，点击后在下方弹出列表，条目点击交给调用方
 * （调用方通常setContent再dismiss）。未选过时显示列表第一项。
 */
public class SpinnerView extends LinearLayout {
    private final TextView mTvContent;
    private final ListView mListView;
    private final PopupWindow mPopup;

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        mTvContent = new TextView(context);
        mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvContent.setTextColor(Color.BLACK);
        mTvContent.setPadding(20, 20, 20, 20);
        addView(mTvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView arrow = new TextView(context);
        arrow.setText("▼");
        arrow.setPadding(20, 20, 20, 20);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mListView = new ListView(context);
        mListView.setBackgroundColor(Color.WHITE);
        // The final true makes the popup focusable, so while it is shown it takes input ahead of
        // the activity.
        mPopup = new PopupWindow(mListView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopup.setOutsideTouchable(true);
        // 点在文字或箭头上都弹出列表，外层的OnClickListener仍由调用方设置
        OnClickListener show = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The width is set at show time because the spinner's own width is known only
                // after layout.
                mPopup.setWidth(getWidth());
                mPopup.showAsDropDown(SpinnerView.this);
            }
        };
        mTvContent.setOnClickListener(show);
        arrow.setOnClickListener(show);
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
        // Fills the label from item 0 only while it is empty, so a selection made before
        // setAdapter is kept; e.g. items [A, B] with an empty label show A.
        if (getContent().length() == 0 && adapter != null && adapter.getCount() > 0) {
            setContent(String.valueOf(adapter.getItem(0)));
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
    }

    public String getContent() {
        return mTvContent.getText().toString();
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
