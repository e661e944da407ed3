package com.meldebex.adapter.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索好友结果：头像、昵称（无昵称时显示账号）、账号，"添加"交给IAddFriendAgreeListener
 */
public class AddFriendSearchAdapter extends BaseAdapter {
    private final Context mContext;
    private final IAddFriendAgreeListener mListener;
    private List<FriendInfo> mFriends;

    public interface IAddFriendAgreeListener {
        void onItemClickAgree(int position);
    }

    public AddFriendSearchAdapter(Context context, IAddFriendAgreeListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<FriendInfo> list) {
        mFriends = list;
    }

    @Override
    public int getCount() {
        return mFriends == null ? 0 : mFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.w_item_add_search, null);
        }
        FriendInfo info = mFriends.get(position);
        String name = VerifyUtils.isNull(info.getNickName()) ? info.getAccount() : info.getNickName();
        ((TextView) convertView.findViewById(R.id.w_tv_name)).setText(name == null ? "" : name);
        ((TextView) convertView.findViewById(R.id.w_tv_message)).setText("账号：" + (info.getAccount() == null ? "" : info.getAccount()));
        ImageView iv = (ImageView) convertView.findViewById(R.id.w_iv_head);
        if (!VerifyUtils.isNull(info.getImgPath())) {
            Picasso.with(mContext).load("https://app.example/android/" + info.getImgPath()).placeholder(R.mipmap.ic_default_header).into(iv);
        } else {
            iv.setImageResource(R.mipmap.ic_default_header);
        }
        convertView.findViewById(R.id.w_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClickAgree(position);
            }
        });
        return convertView;
    }
}
