/*
 * Fills the "my groups" rows in the contact book from GroupInfo items held in CommonAdapter's
 * mData. The adapter starts with no data, and setData swaps a list in. For each row, setViewData
 * shows the group name and a Picasso-loaded head image, falling back to empty text and the default
 * header when data is missing.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.bean.social.GroupInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 通讯录里"我的群组"列表：群头像和群名
 */
public class ABookGroupAdapter extends CommonAdapter<GroupInfo> {

    public ABookGroupAdapter(Context context) {
        super(context, null, R.layout.w_item_abook_group);
    }

    /** 保存列表引用，不复制 */
    public void setData(List<GroupInfo> list) {
        // Stores the list reference without calling notifyDataSetChanged, so the caller refreshes
        // the view.
        mData = list;
    }

    @Override
    public void setViewData(int position, CommonViewHolder holder, GroupInfo info) {
        ImageView iv = holder.getView(R.id.w_iv_head);
        TextView tv = holder.getView(R.id.w_tv_name);
        // Either a null item or a missing group gives an empty name and the default image.
        boolean hasGroup = info != null && info.getGroup() != null;
        tv.setText(hasGroup && info.getGroup().getName() != null ? info.getGroup().getName() : "");
        if (hasGroup && !VerifyUtils.isNull(info.getGroup().getImgPath())) {
            // The relative image path follows a slash after the host; the default header shows
            // while the image loads.
            Picasso.with(mContext).load("https://app.example/android/" + info.getGroup().getImgPath())
                    .placeholder(R.mipmap.ic_default_header).into(iv);
        } else {
            // The image is set explicitly because a recycled row may still hold the previous
            // group's head.
            iv.setImageResource(R.mipmap.ic_default_header);
        }
    }
}
