/*
 * Reuses the position-share layout as a plain share sheet. It hides the manager text and content
 * area and sets a heading, and each of the four targets passes the stored title, content and url
 * to ThirdPartyApi. WeChat gets the Context with scene 0 or 1, and QQ gets the Activity with 0 or
 * 1. After any share, initDate reports the share to the server through HttpApi.ShareActivity when
 * an id was given, and then the sheet closes.
 */
package com.meldebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.net.ThirdPartyApi;
import com.meldebex.okhttp.OkHttpWrapper;

public class ShareDialog {

    public View mView;
    public Dialog mDialog;
    public Context mContext;
    private CommonLoadDialog mCommonLoadDialog;
    public String mTtitle;
    public String contents1;
    public String url1;
    public String ids;
    private PublishBean publishBean;
    public Activity activity1;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_wechat:
                    ThirdPartyApi.shareToWX(mContext, 0, mTtitle, contents1, url1);
                    initDate();
                    mDialog.dismiss();
                    break;
                case R.id.ll_wechatmoments:
                    ThirdPartyApi.shareToWX(mContext, 1, mTtitle, contents1, url1);
                    initDate();
                    mDialog.dismiss();
                    break;
                case R.id.ll_qq:
                    // The QQ calls use the Activity passed to the constructor rather than
                    // mContext, so callers must supply a real Activity for these targets.
                    ThirdPartyApi.shareToQQ(activity1, 0, mTtitle, contents1, url1,null);
                    initDate();
                    mDialog.dismiss();
                    break;
                case R.id.ll_qqmoments:
                    ThirdPartyApi.shareToQQ(activity1, 1, mTtitle, contents1, url1,null);
                    initDate();
                    mDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Title, contents, url and id are kept in fields and read at click time, so a caller that
     * changes the public fields before a tap changes what gets shared.
     */
    public ShareDialog(Context context, Activity activity, String title, String contents, String url, String id) {
        mTtitle = title;
        contents1 = contents;
        activity1 = activity;
        ids = id;
        url1 = url;
        mContext = context;
        mCommonLoadDialog = new CommonLoadDialog(mContext);
        // The layout must contain share_title, share_comtent, tv_manager and the four ll_ target
        // ids, which are looked up here and in init.
        mView = View.inflate(context, R.layout.layout_dialog_position_share, null);
        TextView mTitle = (TextView) mView.findViewById(R.id.share_title);
        mView.findViewById(R.id.tv_manager).setVisibility(View.GONE);
        mTitle.setText("分享到：");
        mView.findViewById(R.id.share_comtent).setVisibility(View.GONE);
        mDialog = new Dialog(mContext, R.style.dialog_position_share);
        mDialog.setContentView(mView);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        init();
    }

    private void init() {
        mView.findViewById(R.id.ll_wechat).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_wechatmoments).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_qq).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.ll_qqmoments).setOnClickListener(mOnClickListener);
    }

    private void initDate() {
        // TextUtils.isEmpty treats null and "" alike, so without an id no report is sent.
        if (!TextUtils.isEmpty(ids)) {
            mCommonLoadDialog.show();
            HttpApi.getInstance().ShareActivity(new OkHttpWrapper.HttpResultCallBack() {
                @Override
                public void httpResultCallBack(int tag, String result, int progress) {

                }
            }, ids);
        }
    }

    public void show() {
        mDialog.show();


    }
}
