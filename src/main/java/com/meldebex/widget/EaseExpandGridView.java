/*
 * Adds no behavior; all measuring comes from NoScrollGridView, so every row is laid out at full
 * height.
 */
package com.meldebex.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 展开全部行的GridView，与NoScrollGridView相同
 */
public class EaseExpandGridView extends NoScrollGridView {

    public EaseExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
