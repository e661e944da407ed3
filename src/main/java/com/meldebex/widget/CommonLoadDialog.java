/*
 * Shows a loading dialog that cannot be closed by tapping outside it. The custom layout is put on
 * the window after each show. show(String) also displays a hint text, which dismiss hides again.
 */
package com.meldebex.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meldebex.main.R;

public class CommonLoadDialog {
    private AlertDialog mAlertDialog;
    private View layout;
    private TextView tv_hint;
    private Window mWindow;

    public CommonLoadDialog(Context context) {
        layout = View.inflate(context,R.layout.layout_dialog_load,null);
        tv_hint = (TextView) layout.findViewById(R.id.tv_hint);
        mAlertDialog = new AlertDialog.Builder(context)
                .create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mWindow = mAlertDialog.getWindow();
        // A ColorDrawable created with no color is transparent, so only the custom layout is
        // visible.
        mWindow.setBackgroundDrawable(new ColorDrawable());
    }
    public void show() {

        mAlertDialog.show();
        // The view is set after show so that it replaces the content AlertDialog installs when it
        // is shown.
        mWindow.setContentView(layout);
    }

    public void show(String hint) {
        tv_hint.setVisibility(View.VISIBLE);
        tv_hint.setText(hint);
        mAlertDialog.show();
        mWindow.setContentView(layout);
    }


    public void dismiss() {
        if (mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            // The hint is hidden only when the dialog was showing, so a plain show() after
            // show(hint) and dismiss displays no hint.
            tv_hint.setVisibility(View.GONE);
        }
    }

}
