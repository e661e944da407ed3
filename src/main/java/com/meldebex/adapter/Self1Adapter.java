/*
 * Feeds a RecyclerView with trip rows, filling each row's views from one bean and wiring its tap
 * areas. onBindViewHolder formats the address, dates, title, detail, cost, status and cover image.
 * Tapping the chat or comment area of a row with join status 0 first stores a prompt in the shared
 * content field and then calls initDalog, which reads that field. The dialog either offers a join
 * button that opens AddActivity or only a close button, depending on the row's status.
 */
package com.meldebex.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.activity.selfdriving.AddActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.PopDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Self1Adapter extends RecyclerView.Adapter<Self1Adapter.ViewHodler> {
    private List<SelfFragmentBean1.ObjBean.RowsBean> mlist;
    public BaseActivity context;
    private PopDialog mDialog;
    private TextView mTv_content;
    private TextView but_puxiao;
    private TextView but_quding;
    /**
     * Prompt shown by the next dialog when status is 0; each click handler overwrites it just
     * before calling initDalog.
     */
    private String content;
    private String groupNo;
    private String id;
    private String id1;
    private View view;
    public Self1Adapter(BaseActivity context, List<SelfFragmentBean1.ObjBean.RowsBean> mList) {
        this.mlist = mList;
        this.context = context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_self1, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHodler holder, int position) {
        final SelfFragmentBean1.ObjBean.RowsBean objBean = mlist.get(position);
        List<SelfFragmentBean1.ObjBean.RowsBean.ApproachListBean> approachList = objBean.getApproachList();
        //获取营地集合数据后 获取集合中的最后一条的
        if (approachList==null || approachList.isEmpty()){
            // A null or empty list clears the text, so a reused row never keeps another trip's
            // address.
            holder.tv_self_address.setText("");
        }else {
            holder.tv_self_address.setText(approachList.get(approachList.size()-1).getAddress());
        }

        String startTime = objBean.getStartTime();
        String endTime = objBean.getEndTime();
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            // Keeps only the part before the first space, so a start of the form "date time" shows
            // just the date; the day count comes from VerifyUtils.setTimeDay on both full strings.
            String start = startTime.split(" ")[0];
            holder.tv_self_time.setText("出发日期：" + start + "行程总共" + VerifyUtils.setTimeDay(startTime, endTime) + "天");
        } else {
            holder.tv_self_time.setText("出发日期：--");
        }

        if (TextUtils.isEmpty(objBean.getTitle())) {
            holder.tv_self_title.setText("--");
        } else {
            holder.tv_self_title.setText(objBean.getTitle());
        }
        if (TextUtils.isEmpty(objBean.getDetail())) {
            holder.tv_self_content.setText("--");
        } else {
            holder.tv_self_content.setText(objBean.getDetail());
        }
        // Zero or a negative cost shows dashes instead of a number.
        if (objBean.getCost() > 0) {
            holder.tv_self_cost.setText("费用：" + objBean.getCost());
        } else {
            holder.tv_self_cost.setText("费用：--");
        }
        // Statuses 0 and 1 share one label here, though initDalog treats them differently; a
        // status outside 0 to 3 sets nothing, so the row keeps the label and color it last had.
        if (objBean.getStatus() == 1 || objBean.getStatus() == 0) {
            holder.tv_status.setText("待出行");
            holder.tv_status.setTextColor(Color.BLUE);
        } else if (objBean.getStatus() == 2) {
            holder.tv_status.setText("进行中");
            holder.tv_status.setTextColor(Color.GREEN);
        } else if (objBean.getStatus() == 3) {
            holder.tv_status.setText("已结束");
            holder.tv_status.setTextColor(Color.RED);
        }

        // The subject is appended to a fixed base address to form the image path.
        Picasso.with(context).load("https://yhapp.example/android" + objBean.getSubject()).into(holder.mImg);
      holder.llt_chat.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Only join status 0 opens the dialog, and the prompt must be written first because
              // initDalog reads it from the field rather than taking it as an argument.
              if (objBean.getJoinStatus()==0){
                  content ="亲~赶紧报名加入群组聊天吧！";
                  initDalog(objBean);
              }else if (objBean.getJoinStatus()==1){
              }
          }
      });
        holder.llt_comment_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objBean.getJoinStatus()==0){
                    // Same flow as the chat area, with a prompt about commenting.
                    content ="亲~赶紧报名加入一起评论吧！";
                    initDalog(objBean);
                }else if (objBean.getJoinStatus()==1){
                }
            }
        });
        holder.llt_go_ut_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objBean.getClub();
            }
        });


    }
    /**
     * Builds a fresh dialog on every call and keeps it in mDialog so the button listeners can
     * dismiss it. Status 0 shows the stored prompt and a join button; statuses 1, 2 and 3 show a
     * fixed notice, hide the join button and relabel the cancel button so it is the only way out.
     */
    public void initDalog(final SelfFragmentBean1.ObjBean.RowsBean objBean) {
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(context, R.layout.layout_pop_dialog);
        mTv_content = mDialog.view.findViewById(R.id.tv_pop_content);
        but_puxiao = mDialog.view.findViewById(R.id.but_puxiao);
        but_quding = mDialog.view.findViewById(R.id.but_quding);
        if (objBean.getStatus() == 0) {
            mTv_content.setText(content);
        } else if (objBean.getStatus() == 1) {
            mTv_content.setText("活动报名已截止，去看看其他活动吧！");
        } else if (objBean.getStatus() == 2) {
            mTv_content.setText("活动已经开始咯，去看看其他活动吧！");
        } else if (objBean.getStatus() == 3) {
            mTv_content.setText("活动报名已结束，去看看其他活动吧！");
        }
        if (objBean.getStatus() == 0){
            but_quding.setVisibility(View.VISIBLE);
            but_quding.setText("立即加入");
        }else {
            but_quding.setVisibility(View.GONE);
            but_puxiao.setText("确定");
        }


        but_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.mdismiss();
            }
        });
        but_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the group number, id and ID card to AddActivity; concatenating with an
                // empty string turns the ID card into text whatever its type. The dialog is
                // dismissed after the launch.
                context.startActivity(new Intent(context, AddActivity.class).putExtra("groupNo",objBean.getGroupNo()).putExtra("id",objBean.getId())
                        .putExtra("sfz","" + objBean.getIdCard()));
                mDialog.mdismiss();
            }
        });
        // Shown only after both listeners are attached.
        mDialog.mShow();
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mlist == null ? 0 : mlist.size();
    }

    /**
     * Looks up each row view once at creation, so binding only sets values.
     */
    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView tv_self_title, tv_status, tv_self_content, tv_self_time, tv_self_address, tv_self_cost;
        private LinearLayout llt_comment_on, llt_chat, llt_go_ut_item;

        public ViewHodler(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.img_activity_map);
            tv_self_title = itemView.findViewById(R.id.tv_self_title);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_self_content = itemView.findViewById(R.id.tv_self_content);
            tv_self_time = itemView.findViewById(R.id.tv_self_time);
            tv_self_address = itemView.findViewById(R.id.tv_self_address);
            tv_self_cost = itemView.findViewById(R.id.tv_self_cost);
            llt_comment_on = itemView.findViewById(R.id.llt_comment_on);
            llt_chat = itemView.findViewById(R.id.llt_chat);
            llt_go_ut_item = itemView.findViewById(R.id.llt_go_ut_item);
        }
    }
}
