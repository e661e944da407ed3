/*
 * Backs an image grid for an activity description by merging two sources by position. getCount
 * sizes the grid to the longer of the local file list and the relative-URL array. getItem returns
 * the File at a position when one exists and otherwise the URL string. getView loads whichever
 * kind it got through Glide into a recycled cell. Both sources are kept as the references passed
 * in.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meldebex.main.R;

import java.io.File;
import java.util.List;

/**
 * 活动描述的图片九宫格：优先显示本地图片文件；已有的网络图片（urls，相对路径）在对应文件
 * 下载完成前按地址显示，所以格子数取两者中较多的一个。
 */
public class DetailedAdpter extends BaseAdapter {
    private final Context context;
    private final List<File> files;
    private final String[] urls;

    public DetailedAdpter(Context context, List<File> files, String[] urls) {
        this.context = context;
        this.files = files;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null source counts as empty; for example, 2 files and 5 urls give 5 cells.
        return Math.max(files == null ? 0 : files.size(), urls == null ? 0 : urls.length);
    }

    @Override
    public Object getItem(int position) {
        // Files win at each position they cover; past their end the url at the same index is used,
        // so with 2 files position 3 returns urls[3].
        return files != null && position < files.size() ? files.get(position) : urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when the list has no recycled view to offer.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.w_item_detailed_image, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.w_iv_image);
        Object item = getItem(position);
        if (item instanceof File) {
            Glide.with(context).load((File) item).into(iv);
        } else {
            // URL items are relative paths appended to the host prefix with no separator added, so
            // the stored path supplies any leading slash.
            Glide.with(context).load("https://app.example/android" + item).into(iv);
        }
        return convertView;
    }
}
