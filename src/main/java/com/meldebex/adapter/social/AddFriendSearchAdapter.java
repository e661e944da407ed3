/*
 * Lists friend search results. setData puts the list into CommonAdapter's mData, and setViewData
 * binds each row. A row's name is the nickname, or the account when the nickname is missing. The
 * account line and the head image come from the shared AddGroupSearchAadpter.showHead helper. A
 * tap on "add" reports the row position to IAddFriendAgreeListener, which finds the item in its
 * own list.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;

import java.util.List;

/**
 * 搜索好友结果：头像、昵称（无昵称时显示账号）、账号，"添加"交给IAddFriendAgreeListener
 */
public class AddFriendSearchAdapter extends CommonAdapter<FriendInfo> {
    /**
     * May be null, in which case "add" taps do nothing.
     */
    private final IAddFriendAgreeListener mListener;

    public interface IAddFriendAgreeListener {
        void onItemClickAgree(int position);
    }

    public AddFriendSearchAdapter(Context context, IAddFriendAgreeListener listener) {
        super(context, null, R.layout.w_item_add_search);
        mListener = listener;
    }

    /**
     * Replaces the list reference without notifying; the caller refreshes the view.
     */
    public void setData(List<FriendInfo> list) {
        mData = list;
    }

    @Override
    public void setViewData(final int position, CommonViewHolder holder, FriendInfo info) {
        // For example, a null nickname with account "abc" shows "abc"; when both are null the name
        // is empty.
        String name = VerifyUtils.isNull(info.getNickName()) ? info.getAccount() : info.getNickName();
        ((TextView) holder.getView(R.id.w_tv_name)).setText(name == null ? "" : name);
        ((TextView) holder.getView(R.id.w_tv_message)).setText("账号：" + (info.getAccount() == null ? "" : info.getAccount()));
        // Same loading and default-image behavior as group search, through the package-level
        // helper.
        AddGroupSearchAadpter.showHead(mContext, (ImageView) holder.getView(R.id.w_iv_head), info.getImgPath());
        // The listener is rebuilt on each bind so that the captured position matches the row being
        // shown now.
        holder.getView(R.id.w_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClickAgree(position);
            }
        });
    }
}
