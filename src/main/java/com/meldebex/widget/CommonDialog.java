/*
 * Builds an AlertDialog from a custom layout with a title, an optional message, an OK button and
 * an optional cancel button. Both constructors store the OK listener and call init. init inflates
 * the view, hides the cancel container or the message view when VerifyUtils.isNull reports their
 * text as null, and routes both buttons to onClick. OK dismisses the dialog and then forwards the
 * click to the caller's listener; cancel only dismisses.
 */
package com.meldebex.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldebex.main.R;
import com.meldebex.utils.VerifyUtils;

/**
 * 公共的dialog
 */
public class CommonDialog implements View.OnClickListener {
    private Context mContext;
    private AlertDialog mAlerDialog;
    private Button btnOk;
    private Button btnCancel;
    private View.OnClickListener okListener;

    /**
     * Single-button form: it passes "" as the cancel text, and init hides ll_cancel if
     * VerifyUtils.isNull treats that text as null.
     */
    public CommonDialog(Context context, String title, String message, String ok, View.OnClickListener okListener) {
        mContext = context;
        this.okListener = okListener;
        init(title, message, ok, "");
    }

    public CommonDialog(Context context, String title, String message, String ok, String cancel,  View.OnClickListener okListener) {
        mContext = context;
        this.okListener = okListener;
        init(title, message, ok, cancel);
    }

    private void init(String title, String message, String ok, String cancel) {
        View view = View.inflate(mContext, R.layout.layout_common_dialog_view, null);
        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_message = (TextView)view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        btnOk = (Button)view.findViewById(R.id.btn_ok);
        btnOk.setText(ok);
        btnCancel = (Button)view.findViewById(R.id.btn_cancel);
        btnCancel.setText(cancel);
        if(VerifyUtils.isNull(cancel)) {
            view.findViewById(R.id.ll_cancel).setVisibility(View.GONE);
        }
        if(VerifyUtils.isNull(message)) {
            view.findViewById(R.id.tv_message).setVisibility(View.GONE);
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog_hint);
        builder.setView(view);
        mAlerDialog = builder.create();

    }

    public void show() {

        if (mAlerDialog != null) {
            mAlerDialog.show();
        }
    }
    public void dismiss() {

        if (mAlerDialog != null) {
            mAlerDialog.dismiss();
        }
    }
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                mAlerDialog.dismiss();
                if (okListener != null) {
                    // The caller's listener receives the OK Button as its view, after dismiss has
                    // been called.
                    okListener.onClick(v);
                }
                break;
            case R.id.btn_cancel:
                mAlerDialog.dismiss();
                break;
        }
    }
}
