/*
 * Full-screen popup of device control buttons shown over a BaseActivity, whose shared load dialog
 * it borrows. Clicks on the return button and the five controls come to this object, and long
 * presses on controls 2 and 4 are consumed. A server reply passed to mHttpResultCallBack is
 * checked by the activity's checkResult. On success its tag is posted to mHandler, which closes
 * the load dialog and shows a "下发成功" toast.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.okhttp.OkHttpWrapper;

/**
 * 设备控制
 */
public class PopupCarControl extends PopupWindow implements View.OnClickListener, View.OnLongClickListener {

    private View mView;
    public CommonLoadDialog mCommonLoadDialog;
    private Context mContext;

    private ImageView iv_carControl0, iv_carControl1, iv_carControl2, iv_carControl3, iv_carControl4;

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        v.getId();
        // Returning true marks the long press as handled, so no click is delivered for that press.
        return true;
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int id) {
            // Only results that checkResult accepts reach the handler; otherwise nothing in this
            // class dismisses the load dialog.
            if (((BaseActivity) mContext).checkResult(tag, result))
                mHandler.sendEmptyMessage(tag);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the popup and
     * runs handleMessage there. The message's tag is not inspected.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mCommonLoadDialog.dismiss();
            CommonToast.show("下发成功");
        }
    };

    public PopupCarControl(Context mContext) {
        this.mContext = mContext;
        // The Context must be a BaseActivity. The load dialog is shared with it rather than
        // created here.
        mCommonLoadDialog = ((BaseActivity) mContext).mCommonLoadDialog;

        mView = View.inflate(mContext, R.layout.layout_popup_car_control, null);
        mView.findViewById(R.id.bt_return).setOnClickListener(this);
        mView.findViewById(R.id.iv_carControl0).setOnClickListener(this);
        mView.findViewById(R.id.iv_carControl1).setOnClickListener(this);
        mView.findViewById(R.id.iv_carControl2).setOnClickListener(this);
        mView.findViewById(R.id.iv_carControl3).setOnClickListener(this);
        mView.findViewById(R.id.iv_carControl4).setOnClickListener(this);

        mView.findViewById(R.id.iv_carControl2).setOnLongClickListener(this);
        mView.findViewById(R.id.iv_carControl4).setOnLongClickListener(this);

        setContentView(mView);
        setAnimationStyle(android.R.style.Animation_InputMethod);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set alongside outside touch and focus, so taps outside the
        // popup and the back key can dismiss it.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
    }

}
