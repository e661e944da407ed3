package com.meldebex.adapter.social;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.bean.social.GroupSearchBean;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索群组结果：群头像、群名、群号，"添加"交给IAddGroupAgreeListener
 */
public class AddGroupSearchAadpter extends BaseAdapter {
    private final Context mContext;
    private final IAddGroupAgreeListener mListener;
    private List<GroupSearchBean> mGroups;

    public interface IAddGroupAgreeListener {
        void onItemClickAgree(int position);
    }

    public AddGroupSearchAadpter(Context context, IAddGroupAgreeListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setData(List<GroupSearchBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.w_item_add_search, null);
        }
        GroupSearchBean group = mGroups.get(position);
        ((TextView) convertView.findViewById(R.id.w_tv_name)).setText(group.getName() == null ? "" : group.getName());
        ((TextView) convertView.findViewById(R.id.w_tv_message)).setText("群号：" + group.getId());
        ImageView iv = (ImageView) convertView.findViewById(R.id.w_iv_head);
        if (!VerifyUtils.isNull(group.getImgPath())) {
            Picasso.with(mContext).load("https://app.example/android/" + group.getImgPath()).placeholder(R.mipmap.ic_default_header).into(iv);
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
