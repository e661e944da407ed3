/*
 * Binds a RecyclerView of read records, each row showing when the record was created plus the
 * member's display name and avatar. The holder hides the separate time view once, so the first
 * text view carries the timestamp. onBindViewHolder leaves a null record untouched and falls back
 * to dashes and the default header image when member data is missing.
 */
package com.meldebex.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.member1Bean;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class member1Adapter extends RecyclerView.Adapter<member1Adapter.ViewHodler> {
    private List<member1Bean.ObjBean.LstReadBean> mlist;
    public BaseActivity context;
    private View view;

    public member1Adapter(BaseActivity context, List<member1Bean.ObjBean.LstReadBean> mList) {
        this.mlist = mList;
        this.context = context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        member1Bean.ObjBean.LstReadBean objBean = mlist.get(position);
        // A null record sets nothing, so a reused holder keeps the previous row's values.
        if (objBean != null) {
            //数连
            holder.tv_member_shulian.setTextColor(Color.BLUE);
            if (!VerifyUtils.isNull(objBean.getCreateTime())) {
                String time = objBean.getCreateTime();
                // Expects a space and then a colon; for example "D 09:30:15" becomes "D 09:30".
                // Input without them makes the index access throw.
                String[] split = time.split(" ");//yyyy-MM-dd HH:mm:ss
                String[] split1 = split[1].split(":");//HH:mm:ss

                holder.tv_member_shulian.setText(split[0] + " " + split1[0] + ":" + split1[1]);
            } else {
                holder.tv_member_shulian.setText("--");
            }
            //名字内部类
            member1Bean.ObjBean.LstReadBean.MemberBeanX member = objBean.getMember();
            if (member != null){
                /*姓名为空
                *账号为空
                * 账号截取*/
                if (TextUtils.isEmpty(member.getName())) {
                    // An empty name is replaced by the account with its first seven characters
                    // dropped, so "abcdefghijk" becomes "hijk"; Math.min keeps the start in range,
                    // and an account of seven or fewer characters gives an empty name.
                    holder.tv_member_mingcheng.setText(member.getName());
                    if (VerifyUtils.isNull(member.getAccount())) {
                        holder.tv_member_mingcheng.setText("--");
                    } else {
                        String account = member.getAccount();
                        int    start   = Math.min(7, account.length());
                        int end = account.length();
                        String result =
                                account.substring(start, end);

                        holder.tv_member_mingcheng.setText(result);
                    }
                } else {
                    holder.tv_member_mingcheng.setText(member.getName());
                }
                //头像

                if (!TextUtils.isEmpty(member.getImgPath())) {
                    // A set image path is appended to the fixed base address, with the default
                    // header shown while the image loads.
                    Picasso.with(context).load("https://yhapp.example/android"+member.getImgPath()).placeholder(R.mipmap.ic_default_header).into(holder.mImg);
                } else {
                    Picasso.with(context).load(R.mipmap.ic_default_header).into(holder.mImg);
                }
            } else {
                holder.tv_member_mingcheng.setText("--");
                Picasso.with(context).load(R.mipmap.ic_default_header).into(holder.mImg);
            }
        }


    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mlist == null ? 0 : mlist.size();
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView tv_member_shulian,tv_member_time,tv_member_mingcheng;
        private RelativeLayout rlt_member;

        public ViewHodler(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_member);
            tv_member_shulian = itemView.findViewById(R.id.tv_member_shulian);
            tv_member_time = itemView.findViewById(R.id.tv_member_time);
            // Hidden for every row at creation, and binding never shows it again.
            tv_member_time.setVisibility(View.GONE);
            tv_member_mingcheng = itemView.findViewById(R.id.tv_member_mingcheng);
            rlt_member = itemView.findViewById(R.id.rlt_member);

        }
    }
}
