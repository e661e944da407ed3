/*
 * Fills a member grid where every cell but the last shows a member's round avatar and nickname,
 * and the last cell shows an add button. The last list entry is itself the add-button slot and its
 * data is never read, so the caller's list needs one extra trailing entry for the button. setData
 * keeps the caller's list by reference and does not refresh the grid itself.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldebex.bean.social.GroupInfo;
import com.meldebex.main.R;
import com.zs.mobile.xmly.util.GlideToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员 gridview
 */
public class GroupMemberAdapter extends BaseAdapter {

    private List<GroupInfo> mMembers = new ArrayList<>();
    private Context mContext;
    private boolean isAll = false;
    private final int MEMBER_TYPE = 0;
    private final int ADD_TYPE = 1;
    private final int REMOVE_TYPE = 2;

    public GroupMemberAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<GroupInfo> list, boolean isAll) {
        mMembers = list;
        this.isAll = isAll;
    }

    @Override
    public int getCount() {
        return mMembers != null ? mMembers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mMembers.get(position);
    }

    /**
     * Must match the values getItemViewType returns, here 0 and 1, which Android requires to lie
     * in 0 to count minus one.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 entries, positions 0 to 3 are members and 4 is the add button; with a single
        // entry the only cell is the add button.
        return position < getCount() - 1 ? MEMBER_TYPE : ADD_TYPE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The add layout gets an empty holder because its image is looked up directly at bind
            // time; the adapter view only hands back a recycled view of the same type, so member
            // cells always have their fields set.
            if (getItemViewType(position) == ADD_TYPE) {//添加按钮
                convertView = View.inflate(mContext, R.layout.item_group_member_edit, null);
            } else {
                convertView = View.inflate(mContext, R.layout.item_group_member, null);
                holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The add icon is reloaded on every bind, not just when the cell is first inflated.
        if (getItemViewType(position) == ADD_TYPE) {
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
            Glide.with(mContext).load(R.mipmap.group_member_add).into(imageView);
        } else {
            GroupInfo memberInfo = mMembers.get(position);
            // A null entry or member leaves whatever a recycled cell already showed.
            if(memberInfo != null && memberInfo.getMember()!=null){
                // The avatar URL is the fixed base followed by the member's image path.
                String url = "https://app.example/android/"+memberInfo.getMember().getImgPath();
                new GlideToolUtil().setRoundImage(mContext, url, R.mipmap.ic_default_header, holder.ivImage);
                holder.tvName.setText(memberInfo.getMember().getNickName());
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView ivImage;
        TextView tvName;
    }

}
