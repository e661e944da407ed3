/*
 * Base list adapter that turns a list of items into rows of one layout. getView gets a
 * CommonViewHolder for the recycled view, passes the item to the subclass's setViewData, and
 * returns the holder's layout. The list is held by reference, so changes to it show after
 * notifyDataSetChanged.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器，子类在setViewData中填充每一行
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so getItem is not reached.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the current order of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.getInstance(mContext, convertView, mLayoutId);
        setViewData(position, holder, getItem(position));
        return holder.getLayout();
    }

    public abstract void setViewData(int position, CommonViewHolder holder, T bean);
}
