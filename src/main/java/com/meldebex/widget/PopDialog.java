/*
 * Holds two independent dialogs built from a caller-supplied layout: a full-width dialog pinned to
 * the screen bottom, and a centred AlertDialog. Show and dismiss act on the first and need
 * initSexDialog to have run first. mShow and mdismiss act on the second and need
 * initCentralityDialog first. The inflated layouts stay in the public inflate and view fields, so
 * callers can find and wire their child views.
 */
package com.meldebex.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meldebex.main.R;

public class PopDialog {

    public View inflate;
    public Dialog dialog;
    public View view;
    private AlertDialog mAlertDialog;

    //性别弹出框
    public void initSexDialog(Context context, int layget) {
        dialog = new Dialog(context, R.style.AddressStyle);
        inflate = LayoutInflater.from(context).inflate(layget, null);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        dialogWindow.setBackgroundDrawableResource(android.R.color.black);
        // Sets the window to the full screen width in pixels, so the bottom dialog spans edge to
        // edge.
        lp.width = (int) d.widthPixels; // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);
    }

    public void initCentralityDialog(Activity context, int layoutget) {
        view = View.inflate(context, layoutget, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_hint);
        builder.setView(view);
        mAlertDialog = builder.create();
    }

    public void Show() {
        dialog.show();
    }

    public void mShow() {
        mAlertDialog.show();
    }

    public void mdismiss() {
        mAlertDialog.dismiss();
    }


    public void dismiss() {
        dialog.dismiss();
    }
}
