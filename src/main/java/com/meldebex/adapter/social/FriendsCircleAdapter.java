/*
 * Binds a list of friend records to rows that show an avatar, a display name, a car number and an
 * on/off status icon, and reports taps on that icon to the listener given at construction. setData
 * copies the caller's entries into the adapter's own list, and getView reads only that copy, so
 * later changes to the caller's list appear only after setData is called again. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.MyFriendInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车友圈列表Adapter
 *
 */
public class FriendsCircleAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and only refilled in place by setData, never replaced.
     */
    private List<MyFriendInfo> mFriendInfos = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private IToggleListener IToggleListener;

    public FriendsCircleAdapter(Context mContext, IToggleListener listener) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.IToggleListener = listener;
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The caller must
     * call notifyDataSetChanged afterwards, since this method does not.
     */
    public void setData(List<MyFriendInfo> list) {
        if (list != null) {
            mFriendInfos.clear();
            mFriendInfos.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mFriendInfos != null ? mFriendInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mFriendInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Views are found once per inflated row and kept in the holder; recycled rows reuse
            // them through the tag.
            convertView = inflater.inflate(R.layout.item_social_friends_circle, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCarnum = (TextView) convertView.findViewById(R.id.tv_carNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyFriendInfo friendInfo = mFriendInfos.get(position);
        FriendInfo friend = friendInfo.getFriend();
        if (friend != null) {
            Glide.with(mContext).load("https://app.example/android/" + friend.getImgPath())
                    .placeholder(R.mipmap.ic_default_header)
                    .into(holder.ivImage);
            // Shows the name unless VerifyUtils.isNull reports it empty, in which case the
            // nickname is used.
            holder.tvName.setText(VerifyUtils.isNull(friend.getName()) ? friend.getNickName() : friend.getName());
        } else {
            // Loading a null source with the placeholder, and clearing the name, overwrite
            // whatever a recycled row still showed from its previous friend.
            Glide.with(mContext).load((String) null)
                    .placeholder(R.mipmap.ic_default_header)
                    .into(holder.ivImage);
            holder.tvName.setText("");
        }
        // Only the exact string "0" gives the off icon; any other value, null included, gives the
        // on icon.
        if ("0".equals(friendInfo.getPositionStatus())) {
            holder.ivStatus.setImageResource(R.mipmap.images_off);
        } else {
            holder.ivStatus.setImageResource(R.mipmap.images_on);
        }

        // A new listener is set on every bind so the callback gets this row's position and status,
        // not those of the row the view was first built for. The status passed is the current one,
        // not the toggled value.
        holder.ivStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1: 开启   0：关闭
                IToggleListener.onToggle(position, friendInfo.getPositionStatus());
            }
        });
        holder.tvCarnum.setText(friendInfo.getCarNumber());
        return convertView;
    }


    private class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvCarnum;
        ImageView ivStatus;
    }

    /**
     * Receives the tapped row position and that row's current status string.
     */
    public interface IToggleListener {
        public void onToggle(int o, String status);
    }
}
