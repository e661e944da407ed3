/*
 * Adds nothing to NoScrollListView, so comment lists are measured at their full height instead of
 * scrolling.
 */
package com.meldebex.widget.social;

import android.content.Context;
import android.util.AttributeSet;

import com.meldebex.widget.NoScrollListView;

/**
 * 展开全部条目的评论列表，与NoScrollListView相同
 */
public class ExpandListView extends NoScrollListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
