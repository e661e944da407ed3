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

/**
 * Lists members from the unread list. The type passed in decides whether tv_member_time, which
 * shows the full account, is visible.
 */
public class member2Adapter extends RecyclerView.Adapter<member2Adapter.ViewHodler> {
    private List<member1Bean.ObjBean.LstNoReadBean> mlist;
    public BaseActivity context;
    private View view;
    private  String type;
    public member2Adapter(BaseActivity context, List<member1Bean.ObjBean.LstNoReadBean> mList,String type) {
        this.mlist = mList;
        this.context = context;
        this.type = type;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        member1Bean.ObjBean.LstNoReadBean objBean = mlist.get(position);
        if (objBean != null) {

            //名字内部类
            member1Bean.ObjBean.LstNoReadBean.MemberBean member = objBean.getMember();
            if (member != null){
                /*姓名为空
                *账号为空
                * 账号截取*/
                if (TextUtils.isEmpty(member.getName())) {
                    // With no name, the row falls back to the account, or "--" when the account is
                    // null.
                    holder.tv_member_mingcheng.setText(member.getName());
                    if (VerifyUtils.isNull(member.getAccount())) {
                        holder.tv_member_mingcheng.setText("--");
                    } else {
                        String account = member.getAccount();
                        // Drops the first 7 characters of the account. For example, "abcdefghijk"
                        // shows as "hijk".
                        int    start   = 7;
                        int end = account.length();
                        String result =
                                account.substring(start, end);

                        holder.tv_member_mingcheng.setText(result);
                    }
                } else {
                    holder.tv_member_mingcheng.setText(member.getName());
                }
                // Type "3" hides the account line, and "1" or "2" show it. Any other type leaves
                // the visibility as it already was on this holder.
                if ("3".equals(type)){
                    holder.tv_member_time.setVisibility(View.GONE);
                }else if ("2".equals(type) ||"1".equals(type)){
                    holder.tv_member_time.setVisibility(View.VISIBLE);

                }
                holder.tv_member_time.setTextColor(Color.BLUE);

                // Unlike the name fallback above, this line shows the whole account without
                // trimming. An empty account shows as blank.
                if (TextUtils.isEmpty(member.getAccount())) {
                    holder.tv_member_time.setText("");
                } else {
                    holder.tv_member_time.setText(member.getAccount());
                }
                //头像

                if (!TextUtils.isEmpty(member.getImgPath())) {
                    // The stored image path is appended to the fixed base URL. The default header
                    // is shown while the image loads.
                    Picasso.with(context).load("https://yhapp.example/android"+member.getImgPath()).placeholder(R.mipmap.ic_default_header).into(holder.mImg);
                } else {
                    Picasso.with(context).load(R.mipmap.ic_default_header).into(holder.mImg);
                }
            }
        }
    }


    @Override
    public int getItemCount() {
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
            // Hidden for every row, because this list has no time column.
            tv_member_shulian.setVisibility(View.GONE);
            tv_member_time = itemView.findViewById(R.id.tv_member_time);
            tv_member_mingcheng = itemView.findViewById(R.id.tv_member_mingcheng);
            rlt_member = itemView.findViewById(R.id.rlt_member);

        }
    }
}
