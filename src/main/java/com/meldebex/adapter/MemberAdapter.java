/*
 * Binds member rows in a RecyclerView using the item_member layout. The account goes in the name
 * slot, a sentence giving the number of activities joined goes in the second line, and the join
 * time goes in the third. Each holder looks up its views once in its constructor, and
 * onBindViewHolder only writes data into them. The class also exposes a dialog callback that opens
 * AddActivity when the user confirms.
 */
package com.meldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldebex.activity.selfdriving.AddActivity;
import com.meldebex.bean.MemberBean;
import com.meldebex.main.R;
import com.meldebex.widget.CommonHintDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHodler> {
    private List<MemberBean.ObjBean.RowsBean> mlist;
    private View view;
    private Context context;
    /**
     * 取消or确定回调
     */
    public CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(final CommonHintDialog commonHintDialog, boolean isOK) {
            if (isOK) {
                context.startActivity(new Intent(context, AddActivity.class));
            }
        }
    };

    public MemberAdapter(Context context, List<MemberBean.ObjBean.RowsBean> mList) {
        mlist = mList;
        this.context = context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so the RecyclerView can
        // add it and apply its layout params itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        MemberBean.ObjBean.RowsBean rowsBean = mlist.get(position);
        MemberBean.ObjBean.RowsBean.MemberBean2 member = rowsBean.getMember();
        holder.tv_member_mingcheng.setText(member.getAccount());
        // Builds the sentence "joined N activities in total"; for example, a count of 3 gives
        // 一共参加了3场活动.
        holder.tv_member_shulian.setText("一共参加了" + rowsBean.getJoinActivityCount() + "场活动");
        holder.tv_member_time.setText(rowsBean.getCreateTime());
        // The placeholder shows the default header while Picasso fetches the image built from the
        // server prefix and the member's image path.
        Picasso.with(context).load("https://api.backend.example/android" + member.getImgPath()).placeholder(R.mipmap.ic_default_header).into(holder.mImg);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is never called on it.
        return mlist == null ? 0 : mlist.size();
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private final CircleImageView mImg;
        private TextView tv_member_shulian;
        private TextView tv_member_time;
        private TextView tv_member_mingcheng;

        public ViewHodler(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_member);
            tv_member_shulian = itemView.findViewById(R.id.tv_member_shulian);
            tv_member_time = itemView.findViewById(R.id.tv_member_time);
            tv_member_mingcheng = itemView.findViewById(R.id.tv_member_mingcheng);
        }
    }
}
