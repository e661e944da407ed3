/*
 * Fills a post's image grid. CommonAdapter holds the path list passed to the constructor and calls
 * setViewData for each cell. setViewData appends the cell's relative path to the host prefix and
 * loads it into the cell's ImageView with Picasso.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.widget.ImageView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.main.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 车友圈帖子的图片九宫格，imgList为图片相对路径
 */
public class CarFriendImageAdapter extends CommonAdapter<String> {
    /**
     * Context kept by this class and used for Picasso loads.
     */
    private final Context mContext;

    public CarFriendImageAdapter(Context context, List<String> imgList) {
        super(context, imgList, R.layout.w_item_car_friend_image);
        mContext = context;
    }

    @Override
    public void setViewData(int position, CommonViewHolder holder, String path) {
        ImageView iv = holder.getView(R.id.w_iv_image);
        // 与详情页传给大图浏览的地址相同
        Picasso.with(mContext).load("https://api.example/android/" + path).into(iv);
    }
}
