/*
 * Reuses Self1Adapter's row binding for the club's activity management list. It swaps in its own
 * row layout and adds two actions on top. A tap on the row opens SelfManageActivity with the row's
 * bean for a result. A tap on the delete label shows the activity's loading dialog and sends
 * DeleteActivity with the row id, passing the SelectActivity in as the first argument. The label
 * is visible only when biaoshi is 50.
 */
package com.meldebex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldebex.activity.selfdriving.SelectActivity;
import com.meldebex.activity.selfdriving.SelfManageActivity;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;

import java.util.List;

/**
 * 俱乐部活动管理列表，行内容同Self1Adapter（不含聊天/评论入口）。
 * biaoshi为50（删除模式）时每行显示"删除"，点击调用DeleteActivity（20028，SelectActivity提示并刷新）；
 * 点一行进入SelfManageActivity（bean，请求码1）。
 */
public class SelectActivityAdapter extends Self1Adapter {
    /**
     * Opens the management screen and receives the delete request; its public mCommonLoadDialog is
     * shown from here.
     */
    private final SelectActivity activity;
    /**
     * The same list handed to Self1Adapter, so a position indexes the same row in both classes.
     */
    private final List<SelfFragmentBean1.ObjBean.RowsBean> mList;
    /**
     * Mode flag; only the value 50 reveals the delete label.
     */
    private final int biaoshi;

    public SelectActivityAdapter(SelectActivity activity, List<SelfFragmentBean1.ObjBean.RowsBean> list, int biaoshi) {
        super(activity, list);
        this.activity = activity;
        this.mList = list;
        this.biaoshi = biaoshi;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates w_item_select_activity in place of the parent's layout; the bind below looks up
        // w_tv_delete inside it.
        return new ViewHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.w_item_select_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // The parent fills the shared row content first; the row listener set afterwards is the
        // one itemView keeps.
        super.onBindViewHolder(holder, position);
        final SelfFragmentBean1.ObjBean.RowsBean bean = mList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                // The bean travels as a Serializable extra, and request code 1 marks this launch
                // in the returned result.
                activity.startActivityForResult(new Intent(activity, SelfManageActivity.class).putExtras(bundle), 1);
            }
        });
        View delete = holder.itemView.findViewById(R.id.w_tv_delete);
        // For any other biaoshi the label is hidden, although its listener is still set.
        delete.setVisibility(biaoshi == 50 ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request, and nothing in this adapter dismisses
                // it.
                activity.mCommonLoadDialog.show();
                HttpApi.getInstance().DeleteActivity(activity, bean.getId());
            }
        });
    }
}
