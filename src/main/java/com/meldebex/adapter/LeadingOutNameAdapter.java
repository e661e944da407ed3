/*
 * Fills a ListView with one item_member row for each entry in the list the owning activity passes
 * in. getView inflates a new row only when no recycled view is offered, keeps the row's views in a
 * holder stored as the view's tag, and then writes the entry's creation time, the member's
 * nickname and account, and the avatar. Empty or missing fields are written as empty text, and a
 * missing image path falls back to the default header image, so a recycled row never keeps the
 * previous entry's values. The adapter indexes the list it was given on every call.
 */
package com.meldebex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldebex.activity.selfdriving.LeadingOutNameActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeadingOutNameAdapter extends BaseAdapter {
    /**
     * Backing list that getCount, getItem and getView all index into directly, so it must stay in
     * step with what the ListView was last told about.
     */
    private List<MemderHeadBean.ObjBean> mlist;
    private View view;
    private LeadingOutNameActivity context;
    private ViewHodler hodler;

    public LeadingOutNameAdapter(LeadingOutNameActivity context, List<MemderHeadBean.ObjBean> mList) {
        mlist = mList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        hodler = new ViewHodler();
        if (convertView == null) {
            //加载布局
            convertView = View.inflate(context, R.layout.item_member, null);
            //保存下来
            convertView.setTag(hodler);

            hodler.mImg = convertView.findViewById(R.id.iv_member);
            hodler.tv_member_time = convertView.findViewById(R.id.tv_member_time);
            hodler.tv_member_mingcheng = convertView.findViewById(R.id.tv_member_mingcheng);
            hodler.tv_member_shulian = convertView.findViewById(R.id.tv_member_shulian);
        } else {
            //如果复用 拿原来的办
            hodler = (ViewHodler) convertView.getTag();
        }
        // Lookups by position rely on the list being non-null here, which getCount guarantees by
        // reporting zero rows otherwise.
        MemderHeadBean.ObjBean objBean = mlist.get(position);
        if (objBean != null) {
            if (VerifyUtils.isNull(objBean.getCreateTime())) {
                hodler.tv_member_time.setText("");
            } else {
                hodler.tv_member_time.setText(objBean.getCreateTime());
            }
            MemderHeadBean.ObjBean.MemberBean member = objBean.getMember();
            if (member != null) {
                if (!VerifyUtils.isNull(member.getNickName())) {
                    hodler.tv_member_mingcheng.setText(member.getNickName());
                } else {
                    hodler.tv_member_mingcheng.setText("");
                }
                if (!VerifyUtils.isNull(member.getAccount())) {
                    hodler.tv_member_shulian.setText(member.getAccount());
                } else {
                    hodler.tv_member_shulian.setText("");
                }
                // The stored image path is appended to a fixed server prefix. When the path is
                // empty, the bundled default header is loaded instead, which also replaces any
                // image left in a recycled row.
                if (!VerifyUtils.isNull(member.getImgPath())) {
                    Picasso.with(context).load("https://api.backend.example/android/" + member.getImgPath()).into(hodler.mImg);
                } else {
                    Picasso.with(context).load(R.mipmap.ic_default_header).into(hodler.mImg);
                }
            } else {
                // With no member object, the name and account are cleared and the default avatar
                // is shown, so every field of the row is still overwritten.
                hodler.tv_member_mingcheng.setText("");
                hodler.tv_member_shulian.setText("");
                Picasso.with(context).load(R.mipmap.ic_default_header).into(hodler.mImg);
            }
            hodler.tv_member_time.setText(objBean.getCreateTime());
        }
        return convertView;
    }

    class ViewHodler {
        private CircleImageView mImg;
        private TextView tv_member_shulian;
        private TextView tv_member_time;
        private TextView tv_member_mingcheng;
    }

}
