/*
 * Wraps one inflated layout and caches the views found in it by id. getInstance reuses the holder
 * stored in a recycled view's tag when that holder was built for the same layout id. Otherwise it
 * inflates a new layout and tags it with a new holder. getView looks up each id in the layout once
 * and then serves it from the SparseArray.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 通用ViewHolder：保存在布局的tag中，缓存查找过的控件
 */
public class CommonViewHolder {

    private final View mLayout;
    private final int mLayoutId;
    private final SparseArray<View> mViews = new SparseArray<>();

    private CommonViewHolder(Context context, int layoutId) {
        mLayoutId = layoutId;
        // The layout is inflated without a parent, so the layout parameters on its root view are
        // not applied.
        mLayout = LayoutInflater.from(context).inflate(layoutId, null);
        mLayout.setTag(this);
    }

    /**
     * convertView是同一布局时复用，否则重新加载布局
     */
    public static CommonViewHolder getInstance(Context context, View convertView, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof CommonViewHolder) {
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            // A view from a different layout is not reused, so one adapter can mix layouts without
            // binding the wrong children.
            if (holder.mLayoutId == layoutId) {
                return holder;
            }
        }
        return new CommonViewHolder(context, layoutId);
    }

    public View getLayout() {
        return mLayout;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A missing id stores null, so the lookup runs again on later calls and still returns
            // null, which CommonIndexesAdapter checks for.
            view = mLayout.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }
}
