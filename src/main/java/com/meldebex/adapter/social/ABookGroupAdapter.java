package com.meldebex.adapter.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.bean.social.GroupInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 通讯录里"我的群组"列表：群头像和群名
 */
public class ABookGroupAdapter extends BaseAdapter {
    private final Context mContext;
    private List<GroupInfo> mGroups;

    public ABookGroupAdapter(Context context) {
        mContext = context;
    }

    /** 保存列表引用，不复制 */
    public void setData(List<GroupInfo> list) {
        mGroups = list;
    }

    @Override
    public int getCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.w_item_abook_group, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.w_iv_head);
        TextView tv = (TextView) convertView.findViewById(R.id.w_tv_name);
        GroupInfo info = mGroups.get(position);
        boolean hasGroup = info != null && info.getGroup() != null;
        tv.setText(hasGroup && info.getGroup().getName() != null ? info.getGroup().getName() : "");
        if (hasGroup && !VerifyUtils.isNull(info.getGroup().getImgPath())) {
            Picasso.with(mContext).load("https://app.example/android/" + info.getGroup().getImgPath())
                    .placeholder(R.mipmap.ic_default_header).into(iv);
        } else {
            iv.setImageResource(R.mipmap.ic_default_header);
        }
        return convertView;
    }
}
