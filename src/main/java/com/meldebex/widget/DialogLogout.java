/*
 * Shows a non-cancellable message dialog whose only button opens HomeActivity with the action
 * "logout" and then closes the dialog. The message text is set once in the constructor, and show()
 * displays it.
 */
package com.meldebex.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.meldebex.activity.home.HomeActivity;
import com.meldebex.main.R;

public class DialogLogout implements View.OnClickListener {

    private AlertDialog mAlertDialog;
    private Context mContext;

    public DialogLogout(Context context, String msg) {
        mContext = context;

        View view = View.inflate(mContext, R.layout.layout_dialog_logout, null);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        view.findViewById(R.id.bt_ok).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_hint);
        builder.setView(view);
        // Back presses and outside taps cannot close it, so the OK button is the only way out.
        builder.setCancelable(false);
        mAlertDialog = builder.create();
    }

    @Override
    public void onClick(View v) {
        mContext.startActivity(new Intent(mContext, HomeActivity.class).setAction("logout"));
        if (mAlertDialog != null)
            mAlertDialog.dismiss();
    }

    public void show() {
        // Any exception from showing the dialog is printed and swallowed instead of reaching the
        // caller.
        try {
            mAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
