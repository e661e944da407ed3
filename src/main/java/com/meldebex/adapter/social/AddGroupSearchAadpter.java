/*
 * Lists group search results. setData puts the list into CommonAdapter's mData, and setViewData
 * shows each group's name, its id as the group number, and its head image. A tap on "add" reports
 * only the row position to IAddGroupAgreeListener. The static showHead helper is package-level so
 * that friend search rows load heads the same way.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.bean.social.GroupSearchBean;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 搜索群组结果：群头像、群名、群号，"添加"交给IAddGroupAgreeListener
 */
public class AddGroupSearchAadpter extends CommonAdapter<GroupSearchBean> {
    /**
     * May be null, in which case "add" taps do nothing.
     */
    private final IAddGroupAgreeListener mListener;

    public interface IAddGroupAgreeListener {
        void onItemClickAgree(int position);
    }

    public AddGroupSearchAadpter(Context context, IAddGroupAgreeListener listener) {
        super(context, null, R.layout.w_item_add_search);
        mListener = listener;
    }

    /**
     * Replaces the list reference without notifying; the caller refreshes the view.
     */
    public void setData(List<GroupSearchBean> list) {
        mData = list;
    }

    @Override
    public void setViewData(final int position, CommonViewHolder holder, GroupSearchBean group) {
        ((TextView) holder.getView(R.id.w_tv_name)).setText(group.getName() == null ? "" : group.getName());
        ((TextView) holder.getView(R.id.w_tv_message)).setText("群号：" + group.getId());
        // Loads the group's image path, or the default header when the path is missing.
        showHead(mContext, (ImageView) holder.getView(R.id.w_iv_head), group.getImgPath());
        // The listener is rebuilt on each bind so that it reports this row's current position.
        holder.getView(R.id.w_tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onItemClickAgree(position);
            }
        });
    }

    /** 搜索结果的头像：有图片地址时加载，否则显示默认头像 */
    static void showHead(Context context, ImageView iv, String imgPath) {
        // The default image is set explicitly in the else branch, so a recycled ImageView drops a
        // previous head; when loading, the placeholder covers the wait.
        if (!VerifyUtils.isNull(imgPath)) {
            Picasso.with(context).load("https://app.example/android/" + imgPath).placeholder(R.mipmap.ic_default_header).into(iv);
        } else {
            iv.setImageResource(R.mipmap.ic_default_header);
        }
    }
}
