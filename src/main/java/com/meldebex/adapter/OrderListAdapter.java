/*
 * Lists orders in a RecyclerView. Each row shows the command name, a result message and icon that
 * depend on the status, and the creation time trimmed to minutes. Each holder captures its views
 * and the result text's original colors once in its constructor. onBindViewHolder sets or resets
 * each of these on every bind, so recycled rows do not carry over another order's state.
 */
package com.meldebex.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.OrderListBean;
import com.meldebex.main.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHodler> {
    private List<OrderListBean.ObjBean> mlist;
    private View view;
    public BaseActivity context;

    public OrderListAdapter(BaseActivity context, List<OrderListBean.ObjBean> mList) {
        mlist = mList;
        this.context = context;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_order_lsit, parent, false);
        ViewHodler viewHolder = new ViewHodler(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        OrderListBean.ObjBean objBean = mlist.get(position);
        holder.tv_order_obd.setText(objBean.getCommand().getName());
        // Status "2" shows the message in red with the failure icon, and status "3" shows it in
        // teal with the success icon. Other statuses clear the message and the icon.
        if ("2".equals(objBean.getStatus())) {
            holder.tv_order_obd_jiegou.setText(objBean.getStatuMsg());
            holder.tv_order_obd_jiegou.setTextColor(Color.RED);
            Picasso.with(context).load(R.mipmap.car_control_sb).into(holder.img_car_abd_baoji);
        }else if ("3".equals(objBean.getStatus())) {
            holder.tv_order_obd_jiegou.setTextColor(Color.parseColor("#36AEA0"));
            holder.tv_order_obd_jiegou.setText(objBean.getStatuMsg());
            Picasso.with(context).load(R.mipmap.car_control_gongnen).into(holder.img_car_abd_baoji);

        } else {
            holder.tv_order_obd_jiegou.setText("");
            holder.tv_order_obd_jiegou.setTextColor(holder.defaultJiegouColors);
            // Cancelling the pending Picasso request before clearing the image stops a load
            // started for an earlier order from landing on this recycled row.
            Picasso.with(context).cancelRequest(holder.img_car_abd_baoji);
            holder.img_car_abd_baoji.setImageDrawable(null);
        }
        // Drops the seconds: the value is split at the space, then the time part is split at
        // colons and only hours and minutes are kept, so "D 13:45:07" becomes "D 13:45". A
        // non-empty value needs a space followed by a part containing a colon, otherwise the array
        // indexing throws.
        if (!TextUtils.isEmpty(objBean.getCreateTime())) {
            String[] split = objBean.getCreateTime().split(" ");
            String[] split1 = split[1].split(":");
            String time = split[0] + " " + split1[0] + ":" + split1[1];
            holder.tv_order_obd_time.setText(time);
        }else {
            // "--" marks an order with no creation time and overwrites any time left in a recycled
            // row.
            holder.tv_order_obd_time.setText("--");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder never indexes into it.
        return mlist == null ? 0 : mlist.size();
    }

    public class ViewHodler extends RecyclerView.ViewHolder {
        private ImageView img_car_abd_baoji;
        private TextView tv_order_obd_jiegou;
        private TextView tv_order_obd_time;
        private TextView tv_order_obd;
        private ColorStateList defaultJiegouColors;

        public ViewHodler(View itemView) {
            super(itemView);
            img_car_abd_baoji = itemView.findViewById(R.id.img_car_abd_baoji);
            tv_order_obd = itemView.findViewById(R.id.tv_order_obd);
            tv_order_obd_jiegou = itemView.findViewById(R.id.tv_order_obd_jiegou);
            // Captured right after the lookup, before any bind changes it, so the reset branch in
            // onBindViewHolder restores the layout's own color.
            defaultJiegouColors = tv_order_obd_jiegou.getTextColors();
            tv_order_obd_time = itemView.findViewById(R.id.tv_order_obd_time);
        }
    }
}
