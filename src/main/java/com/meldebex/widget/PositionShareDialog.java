/*
 * Bottom-sheet dialog with two panels: ll_content1 holds four share targets and ll_content0 holds
 * the list of existing share records. A share target closes the dialog and opens
 * SetShareTimeActivity with a "share" index from 0 to 3. The manager text or icon loads records
 * with tag 10053, and a row's close icon ends that share with tag 10054. The network callback only
 * changes the shared record list and posts the tag to a Handler. The Handler hides the loading
 * dialog, refreshes the adapter and switches panels. show() always opens on the share panel.
 */
package com.meldebex.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.activity.car.SetShareTimeActivity;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.ShareRecordBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PositionShareDialog {
    /**
     * The adapter, the network callback and the Handler all use this list. The callback changes
     * it, and only the Handler calls notifyDataSetChanged.
     */
    private List<ShareRecordBean> mShareRecordBeens = new ArrayList<>();
    private View mView;
    private Dialog mDialog;
    private Context mContext;
    private CommonLoadDialog mCommonLoadDialog;
    /**
     * Holds the record whose close icon was tapped last. The 10054 branch removes whatever this
     * holds when the response arrives.
     */
    private ShareRecordBean mShareRecordBean;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The text and the icon send the same request, so either one reloads the records.
                case R.id.tv_manager:
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().getShareRecord(mHttpResultCallBack);
                    break;
                case R.id.img_manager:
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().getShareRecord(mHttpResultCallBack);
                    break;
                case R.id.ll_wechat:
                    mDialog.dismiss();
                    // The share index follows the target order: 0 for ll_wechat, 1 for
                    // ll_wechatmoments, 2 for ll_qq and 3 for ll_qqmoments. The dialog closes
                    // before the activity starts.
                    mContext.startActivity(new Intent(mContext, SetShareTimeActivity.class).putExtra("share", 0));
                    break;
                case R.id.ll_wechatmoments:
                    mDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, SetShareTimeActivity.class).putExtra("share", 1));
                    break;
                case R.id.ll_qq:
                    mDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, SetShareTimeActivity.class).putExtra("share", 2));
                    break;
                case R.id.ll_qqmoments:
                    mDialog.dismiss();
                    mContext.startActivity(new Intent(mContext, SetShareTimeActivity.class).putExtra("share", 3));
            }
        }
    };
    private CommonAdapter<ShareRecordBean> mAdapter = new CommonAdapter<ShareRecordBean>(BaseApplication.getContext(), mShareRecordBeens, R.layout.item_share_record) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, ShareRecordBean bean) {
            TextView tv_num = (TextView) viewHolder.getView(R.id.tv_num);
            TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);
            ImageView tv_close = (ImageView) viewHolder.getView(R.id.tv_close);
            // Row numbers start at 1 for display.
            tv_num.setText((position + 1) + "");
            Date date = TimeUtils.getDate(bean.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            // The arithmetic below reads dateLead as seconds: day is 86400, an hour is 3600 and a
            // minute is 60.
            int dateLead = TimeUtils.getDateLead(date, new Date());
            int day = 60 * 60 * 24;
            // The strict > comparisons change exact boundaries. Example: 90061 gives day1=1, then
            // the 3661 left gives hour1=1, then the 61 left gives min=1, so the text is "1天1时1分".
            // Exactly 86400 gives day1=0 and hour1=24. Leftover seconds under a minute are
            // dropped, so a lead below 61 s shows empty text.
            int day1 = dateLead > day ? dateLead / day : 0;
            int hour1 = dateLead - (day1 * day) > 60 * 60 ? (dateLead - (day * day1)) / 3600 : 0;
            int min = dateLead - (day * day1) - (hour1 * 3600) > 60 ? (dateLead - (day * day1) - (hour1 * 3600)) / 60 : 0;
            StringBuilder time = new StringBuilder();
            if (day1 > 0) {
                time.append(day1 + "天");
            }
            if (hour1 > 0) {
                time.append(hour1 + "时");
            }
            if (min > 0) {
                time.append(min + "分");
            }
            tv_time.setText(time.toString());
            // The listener is set again on every bind, so a recycled row always closes the bean it
            // currently shows.
            tv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mShareRecordBean = bean;
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().closeShare(mHttpResultCallBack, bean.getId());
                }
            });
        }
    };
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            switch (tag) {
                case 10053:
                    // A successful load replaces the whole list, and the empty case is handled in
                    // the Handler.
                    List<ShareRecordBean> shareRecordBeens = GsonUtils.jsonToBeans(result, ShareRecordBean.class);
                    mShareRecordBeens.clear();
                    mShareRecordBeens.addAll(shareRecordBeens);
                    mHandler.sendEmptyMessage(tag);
                    break;
                case 10054:
                    // Removal matches the remembered bean by equals, and the Handler then decides
                    // whether any records are left.
                    mShareRecordBeens.remove(mShareRecordBean);
                    mHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, and all
     * view changes for both tags happen here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is closed before the switch, so it closes for any message this
            // Handler receives.
            mCommonLoadDialog.dismiss();
            super.handleMessage(msg);
            switch (msg.what) {
                case 10053:
                    // With no records, a toast is shown and the share panel stays up.
                    if (mShareRecordBeens.isEmpty()) {
                        CommonToast.show("没有分享记录");
                    } else {
                        mAdapter.notifyDataSetChanged();
                        mView.findViewById(R.id.tv_manager).setVisibility(View.GONE);
                        mView.findViewById(R.id.img_manager).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.ll_content0).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.ll_content1).setVisibility(View.GONE);
                    }
                    break;
                case 10054:
                    // When the last record is closed, the dialog goes back to the share panel and
                    // shows the manager text again.
                    if (mShareRecordBeens.isEmpty()) {
                        mView.findViewById(R.id.ll_content0).setVisibility(View.GONE);
                        mView.findViewById(R.id.ll_content1).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.tv_manager).setVisibility(View.VISIBLE);
                        mView.findViewById(R.id.img_manager).setVisibility(View.GONE);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    public PositionShareDialog(Context context) {
        mContext = context;
        mCommonLoadDialog = new CommonLoadDialog(mContext);
        mView = View.inflate(context, R.layout.layout_dialog_position_share, null);
        mDialog = new Dialog(mContext, R.style.dialog_position_share);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width plus bottom gravity makes the dialog span the screen bottom like a sheet.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        init();
    }

    private void init() {
        ListView lv_record = (ListView) mView.findViewById(R.id.lv_record);
        lv_record.setAdapter(mAdapter);
        mView.findViewById(R.id.tv_manager).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.img_manager).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_wechat).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_wechatmoments).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_qq).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_qqmoments).setOnClickListener(mOnClickListener);
    }

    public void show() {
        // Every opening starts on the share panel, whatever panel was visible when the dialog was
        // last closed.
        mView.findViewById(R.id.ll_content0).setVisibility(View.GONE);
        mView.findViewById(R.id.ll_content1).setVisibility(View.VISIBLE);
        mDialog.show();
    }
}
