/*
 * Binds manager rows for ConservatorActivity: avatar, nickname or account, car number, and a
 * delete button. Avatars load with Picasso from a fixed base plus the member's image path, falling
 * back to the default header image. When biaoshi is set and the row has a member, tapping delete
 * shows the load dialog and calls AddAndDeteleMager with the member id in the fifth argument;
 * otherwise the button is hidden.
 */
package com.meldebex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.activity.selfdriving.ConservatorActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 群管理员列表。biaoshi为群主id时是删除模式：每行显示"删除"，点击后撤销该成员的管理员
 * （AddAndDeteleMager → 20023，由ConservatorActivity提示并刷新）。
 */
public class ConservatorAdapter extends CommonAdapter<MemderHeadBean.ObjBean> {
    private final ConservatorActivity context;
    private final String biaoshi;

    public ConservatorAdapter(ConservatorActivity context, List<MemderHeadBean.ObjBean> list, String biaoshi) {
        super(context, list, R.layout.w_item_conservator);
        this.context = context;
        this.biaoshi = biaoshi;
    }

    @Override
    public void setViewData(int position, CommonViewHolder holder, MemderHeadBean.ObjBean bean) {
        ImageView iv_head = holder.getView(R.id.w_iv_head);
        TextView tv_name = holder.getView(R.id.w_tv_name);
        TextView tv_car = holder.getView(R.id.w_tv_car);
        TextView tv_delete = holder.getView(R.id.w_tv_delete);
        final MemderHeadBean.ObjBean.MemberBean member = bean.getMember();
        // A row without a member gets an empty name, and a nickname accepted by VerifyUtils.isNull
        // falls back to the account. A null account becomes "" on the next line.
        String name = member == null ? "" : VerifyUtils.isNull(member.getNickName()) ? member.getAccount() : member.getNickName();
        tv_name.setText(name == null ? "" : name);
        // A missing car or car number shows as empty.
        tv_car.setText(bean.getMemberCar() == null || bean.getMemberCar().getCarNumber() == null ? "" : bean.getMemberCar().getCarNumber());
        if (member != null && !VerifyUtils.isNull(member.getImgPath())) {
            Picasso.with(context).load("https://api.backend.example/android/" + member.getImgPath())
                    .placeholder(R.mipmap.ic_default_header).into(iv_head);
        } else {
            // Setting the default image replaces any avatar left on a recycled row.
            iv_head.setImageResource(R.mipmap.ic_default_header);
        }
        // The button is hidden before returning because a recycled row may have shown it; an old
        // listener stays attached but cannot be tapped while the button is gone.
        if (VerifyUtils.isNull(biaoshi) || member == null) {
            tv_delete.setVisibility(View.GONE);
            return;
        }
        tv_delete.setVisibility(View.VISIBLE);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.mCommonLoadDialog.show();
                // The group id comes from the activity's "id" extra, as in ActivityMemberAdapter,
                // and null fills the fourth argument.
                HttpApi.getInstance().AddAndDeteleMager(context, biaoshi, context.getIntent().getStringExtra("id"), null, member.getId());
            }
        });
    }
}
