/*
 * Adds a tap-to-promote action to the rows built by MemberMagerAdapter. getView lets the parent
 * build each row, then either clears click handling or attaches a listener. That listener confirms
 * through CommonHintDialog and calls AddAndDeteleMager with biaoshi, the activity's "id" extra and
 * the member's id. The adapter keeps its own references to the activity, list and biaoshi because
 * getView needs them.
 */
package com.meldebex.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.meldebex.activity.selfdriving.MemberMagerActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.bean.NumBean;
import com.meldebex.net.HttpApi;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;

import java.util.List;

/**
 * 群里的普通成员列表，显示同MemberMagerAdapter。biaoshi为群主id（从管理员页进入"添加管理员"）时，
 * 点一行确认后把该成员设为管理员（AddAndDeteleMager → 20023，由MemberMagerActivity处理）。
 */
public class ActivityMemberAdapter extends MemberMagerAdapter {
    private final MemberMagerActivity context;
    private final List<MemderHeadBean.ObjBean> mList;
    private final String biaoshi;

    public ActivityMemberAdapter(MemberMagerActivity context, List<MemderHeadBean.ObjBean> mList, String biaoshi, List<NumBean> numBeen) {
        super(context, mList, biaoshi, numBeen);
        this.context = context;
        this.mList = mList;
        this.biaoshi = biaoshi;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent builds and recycles the row, so its look matches MemberMagerAdapter and only
        // click behaviour changes here.
        View view = super.getView(position, convertView, parent);
        final MemderHeadBean.ObjBean objBean = mList.get(position);
        // An empty biaoshi, the values "50" or "100", or an entry without a member leaves the row
        // inert. The listener is cleared because a recycled view may still carry one from an
        // earlier promotable row.
        if (VerifyUtils.isNull(biaoshi) || "50".equals(biaoshi) || "100".equals(biaoshi)
                || objBean == null || objBean.getMember() == null) {
            view.setOnClickListener(null);
            view.setClickable(false);
            return view;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonHintDialog(context, "是否设为管理员？", "是", "否", new CommonHintDialog.CommonHintCallBack() {
                    @Override
                    public void commonHintCallBack(CommonHintDialog dialog, boolean isOk) {
                        if (isOk) {
                            // After confirmation, the new manager's id goes in the fourth argument
                            // and null in the fifth. ConservatorAdapter passes them the other way
                            // round to remove a manager.
                            context.mCommonLoadDialog.show();
                            // 群id即本页的"id"参数
                            HttpApi.getInstance().AddAndDeteleMager(context, biaoshi,
                                    context.getIntent().getStringExtra("id"), objBean.getMember().getId(), null);
                        }
                    }
                }).show();
            }
        });
        return view;
    }
}
