/*
 * Shows news items with title, date, read and like counts and up to three thumbnails, and lets the
 * user like an item with a short "+1" animation. Each bind inflates a fresh layout, the
 * single-image layout for items with exactly one image and the multi-image layout for all others,
 * instead of reusing convertView. A like tap is passed to the IInfomationCallBack given at
 * construction, after which the adapter changes the tapped view's icon and plays the animation
 * loaded once in the constructor.
 */
package com.meldebex.adapter.social;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldebex.bean.social.InfoMationInfo;
import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;

import java.util.List;

/**
 * 主页面资讯页面Adapter
 *
 */

public class SocialInfomationAdapter extends BaseAdapter {

    private List<InfoMationInfo> list;
    private LayoutInflater mInflater;
    private IInfomationCallBack iInfomationCallBack;
    private Context mContext;

    public SocialInfomationAdapter(Context context, IInfomationCallBack iInfomationCallBack) {
        this.mContext = context;
        this.iInfomationCallBack = iInfomationCallBack;
        this.mInflater = LayoutInflater.from(context);
        // The animation field is declared further down but assigned here; this one instance is
        // shared by every row, so a tap on a second row restarts the same object.
        animation = AnimationUtils.loadAnimation(mContext, R.anim.good_anim);
    }

    public void setData(List<InfoMationInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null == list ? null : list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the item id.
        return null == list ? 0 : arg0;
    }

    private Animation animation;

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // convertView is never reused, so each call inflates a new view and builds a new holder.
        final InfoMationInfo vo = list.get(position);
        View view;
        ViewHolder holder = new ViewHolder();
        // Exactly one image picks item_information_one with its s_ ids; zero, two or more pick
        // item_information with its m_ ids, the only layout that also has image_2, image_3 and
        // ll_img.
        int size = vo.getImgList().size();
        if (size == 1) {
            view = mInflater.inflate(R.layout.item_information_one, null);
            holder.title = (TextView) view.findViewById(R.id.s_title);
            holder.time = (TextView) view.findViewById(R.id.s_time);
            holder.eye = (TextView) view.findViewById(R.id.s_eye);
            holder.good = (TextView) view.findViewById(R.id.s_good);
            holder.one = (TextView) view.findViewById(R.id.tv_one);
            holder.image_1 = (ImageView) view.findViewById(R.id.s_iv_1);
        } else {
            view = mInflater.inflate(R.layout.item_information, null);
            holder.image_2 = (ImageView) view.findViewById(R.id.s_iv_2);
            holder.image_3 = (ImageView) view.findViewById(R.id.s_iv_3);
            holder.ll_img = (LinearLayout) view.findViewById(R.id.ll_img);
            holder.title = (TextView) view.findViewById(R.id.m_s_title);
            holder.time = (TextView) view.findViewById(R.id.m_s_time);
            holder.eye = (TextView) view.findViewById(R.id.m_s_eye);
            holder.good = (TextView) view.findViewById(R.id.m_s_good);
            holder.one = (TextView) view.findViewById(R.id.m_tv_one);
            holder.image_1 = (ImageView) view.findViewById(R.id.m_s_iv_1);
        }
        view.setTag(holder);
        // ll_img is found only in the multi-image layout, which is the one chosen when there are
        // no images, so it is set here.
        if (size == 0) {
            holder.ll_img.setVisibility(View.GONE);
        } else if (vo.getImgList().size() == 1) {
            Glide.with(mContext).load(vo.getImgList().get(0)).into(holder.image_1);
        } else if (vo.getImgList().size() == 2) {
            Glide.with(mContext).load(vo.getImgList().get(0)).into(holder.image_1);
            Glide.with(mContext).load(vo.getImgList().get(1)).into(holder.image_2);
        } else {
            Glide.with(mContext).load(vo.getImgList().get(0)).into(holder.image_1);
            Glide.with(mContext).load(vo.getImgList().get(1)).into(holder.image_2);
            Glide.with(mContext).load(vo.getImgList().get(2)).into(holder.image_3);
        }
        holder.title.setText(vo.getInfName());
        if(!VerifyUtils.isNull(vo.getPubTime())){
            // Only the text before the first space is shown, so a date followed by a time shows
            // just the date.
            holder.time.setText(vo.getPubTime().split(" ")[0]);
        }else{
            holder.time.setText("--");
        }
        // Kept final so the click listener can reach this row's "+1" view.
        final TextView one = holder.one;
        holder.good.setText("" + vo.getLikeNum());
        holder.eye.setText("" + vo.getReadNum());
        holder.good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first; the like count text itself is not incremented here, and
                // the filled icon is set only on this view, so a later bind inflates the layout
                // again.
                iInfomationCallBack.setGood(position, vo);
                TextView tv_good = (TextView) v;
                one.setText("+1");
                tv_good.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.social_good_s, 0, 0, 0);
                one.setVisibility(View.VISIBLE);
                one.startAnimation(animation);
                // A Handler made in a click callback posts to the main thread; the "+1" is hidden
                // 1000 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        one.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        return view;
    }

    private static final class ViewHolder {
        TextView title;
        TextView time;
        TextView eye;
        TextView good;
        TextView one;
        ImageView image_1;
        ImageView image_2;
        ImageView image_3;
        LinearLayout ll_img;
    }

    public interface IInfomationCallBack {
        void setGood(int position, InfoMationInfo vo);
    }

}
