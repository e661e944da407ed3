/*
 * Binds join-request notices for CrowdNoticeListActivity: the applicant's name and avatar, the
 * request text, and either agree and refuse buttons or a status label. A row is pending only when
 * applyStatus is "1" and it has a member. Pending rows share one listener that calls doApplyGroup
 * with "2" or "3" depending on which button was tapped. Every row sets all three visibilities
 * itself, so recycled rows do not keep the previous row's state.
 */
package com.meldebex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.activity.social.CrowdNoticeListActivity;
import com.meldebex.bean.CrowdNoticeBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 群通知：某人申请加入我的群。applyStatus为"1"（申请中）时显示同意/拒绝，
 * 点击后doApplyGroup发送"2"同意或"3"拒绝（30011，CrowdNoticeListActivity收到后重新查询）。
 */
public class CrowdNoticelAdpter extends CommonAdapter<CrowdNoticeBean.ObjBean> {
    private final CrowdNoticeListActivity context;

    public CrowdNoticelAdpter(CrowdNoticeListActivity context, List<CrowdNoticeBean.ObjBean> list) {
        super(context, list, R.layout.w_item_crowd_notice);
        this.context = context;
    }

    @Override
    public void setViewData(int position, CommonViewHolder holder, final CrowdNoticeBean.ObjBean bean) {
        ImageView iv_head = holder.getView(R.id.w_iv_head);
        TextView tv_name = holder.getView(R.id.w_tv_name);
        TextView tv_message = holder.getView(R.id.w_tv_message);
        TextView tv_agree = holder.getView(R.id.w_tv_agree);
        TextView tv_refuse = holder.getView(R.id.w_tv_refuse);
        TextView tv_status = holder.getView(R.id.w_tv_status);
        String name = bean.getMember() == null ? "" : VerifyUtils.isNull(bean.getMember().getNickName())
                ? bean.getMember().getAccount() : bean.getMember().getNickName();
        tv_name.setText(name == null ? "" : name);
        // When content is empty, the text falls back to a join-request line with the group name,
        // or with no name if none is given.
        tv_message.setText(VerifyUtils.isNull(bean.getContent()) ? "申请加入群：" + (bean.getGroupName() == null ? "" : bean.getGroupName()) : bean.getContent());
        if (bean.getMember() != null && !VerifyUtils.isNull(bean.getMember().getImgPath())) {
            Picasso.with(context).load("https://app.example/android/" + bean.getMember().getImgPath())
                    .placeholder(R.mipmap.ic_default_header).into(iv_head);
        } else {
            iv_head.setImageResource(R.mipmap.ic_default_header);
        }
        // The member is required because the listener reads the member's id.
        boolean pending = "1".equals(bean.getApplyStatus()) && bean.getMember() != null;
        tv_agree.setVisibility(pending ? View.VISIBLE : View.GONE);
        tv_refuse.setVisibility(pending ? View.VISIBLE : View.GONE);
        tv_status.setVisibility(pending ? View.GONE : View.VISIBLE);
        // Status "2" and "3" get labels. Any other non-pending status, including "1" without a
        // member, shows an empty label.
        tv_status.setText("2".equals(bean.getApplyStatus()) ? "已同意" : "3".equals(bean.getApplyStatus()) ? "已拒绝" : "");
        // Non-pending rows return before listeners are set, and their buttons are hidden so
        // listeners left from earlier rows cannot fire.
        if (!pending) return;
        View.OnClickListener answer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons: v.getId() sends "2" for agree and "3" for
                // refuse.
                context.mCommonLoadDialog.show();
                HttpApi.getInstance().doApplyGroup(bean.getGroupId(), bean.getMember().getId(),
                        v.getId() == R.id.w_tv_agree ? "2" : "3", context);
            }
        };
        tv_agree.setOnClickListener(answer);
        tv_refuse.setOnClickListener(answer);
    }
}
