/*
 * Lists friend requests: each row shows the requester's avatar and name with a fixed "wants to add
 * you" suffix, the remark, and a status button. Requests whose apply status is "1" get a blue
 * accept button that calls back into the hosting NewFriendsActivity; every other status shows a
 * gray added label whose click does nothing. The context passed in must be that activity, because
 * the accept click casts it. setData keeps the caller's list by reference.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.activity.social.NewFriendsActivity;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.NewFriendInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewFriendInfo> newFriendInfos;

    public NewFriendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must.
     */
    public void setData(List<NewFriendInfo> list) {
        this.newFriendInfos = list;
    }

    @Override
    public int getCount() {
        return newFriendInfos != null ? newFriendInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return newFriendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_new_friend, null);

            holder = new ViewHolder();

            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NewFriendInfo info = newFriendInfos.get(position);
        final FriendInfo friendInfo = info.getFriend();
        // Falls back to the account only when the nickname equals the empty string exactly, unlike
        // the VerifyUtils.isNull check used for the remark below.
        holder.tvName.setText(("".equals(friendInfo.getNickName()) ? friendInfo.getAccount() : friendInfo.getNickName()) + " 申请加你为好友");
        String remark = info.getRemark();
        // A blank remark is replaced by the tip message, still shown after the remark prefix.
        if(VerifyUtils.isNull(remark)){
            remark = info.getTipMessage();
        }
        holder.tvMessage.setText("备注：" + remark);
        Picasso.with(mContext).load("https://app.example/android/" + info.getFriend().getImgPath())
                .placeholder(R.mipmap.ic_default_header).into(holder.ivImage);

        // Stays null for every status other than "1", so the background call at the end clears a
        // blue background left from a recycled accept row.
        Drawable drawable = null;
        if ("1".equals(info.getApplyStatus())) {
            holder.tvStatus.setText("接受");
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fails with a ClassCastException if the adapter was built with any other
                    // context.
                    NewFriendsActivity baseActivity = (NewFriendsActivity) mContext;
                    // The self record's id and the requester's id are passed to addFiend in the
                    // order friend id, then member id.
                    String memberId = info.getSelf().getId();
                    String friendId = friendInfo.getId();
                    baseActivity.addFiend(friendId, memberId, friendInfo);
                }
            });

            // Uses the theme-aware getDrawable and getColor overloads on newer API levels and the
            // older ones below them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = mContext.getResources().getDrawable(R.drawable.bt_blue_30, null);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.bt_blue_30);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.txt_white,null));
            } else {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.txt_white));
            }
        } else {
            holder.tvStatus.setText("已添加");
            // Replaces any accept listener left on a recycled view with a no-op, so an added row
            // can't trigger an accept.
            holder.tvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.txt_gray,null));
            } else {
                holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.txt_gray));
            }
        }
        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.tvStatus.setBackground(drawable);
        } else {
            holder.tvStatus.setBackgroundDrawable(drawable);
        }
        return convertView;
    }


    private class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvMessage;
        TextView tvStatus;
    }
}
