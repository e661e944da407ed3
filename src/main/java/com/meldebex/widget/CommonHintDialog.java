/*
 * Asks the user something with one or two buttons and tells the caller which button was pressed.
 * The four-argument form hides the right button and the view v. Any button click dismisses the
 * dialog first, then calls CommonHintCallBack with true for the left button and false for the
 * right. setTag and getTag carry any caller object, so one callback can tell several dialogs
 * apart.
 */
package com.meldebex.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.meldebex.main.R;

public class CommonHintDialog implements View.OnClickListener{
    private AlertDialog mAlertDialog;
    private CommonHintCallBack mCommonHintCallBack;
    private Object mTag;
    public CommonHintDialog(Context context, String hint, String textLeft, String textRight, CommonHintCallBack commonHintCallBack) {
        mCommonHintCallBack = commonHintCallBack;
        View view = View.inflate(context, R.layout.layout_hint_dialog, null);
        ((TextView)view.findViewById(R.id.tv_hint)).setText(hint);
        ((TextView)view.findViewById(R.id.bt_left)).setText(textLeft);
        ((TextView)view.findViewById(R.id.bt_right)).setText(textRight);
        view.findViewById(R.id.bt_left).setOnClickListener(this);
        view.findViewById(R.id.bt_right).setOnClickListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_hint);
        builder.setView(view);
        mAlertDialog = builder.create();

    }

    /**
     * One-button form: only bt_left gets a listener, so the callback can only receive true.
     */
    public CommonHintDialog(Context context, String hint, String textLeft, CommonHintCallBack commonHintCallBack) {
        mCommonHintCallBack = commonHintCallBack;
        View view = View.inflate(context, R.layout.layout_hint_dialog, null);
        ((TextView)view.findViewById(R.id.tv_hint)).setText(hint);
        view.findViewById(R.id.bt_right).setVisibility(View.GONE);
        view.findViewById(R.id.v).setVisibility(View.GONE);
        ((TextView)view.findViewById(R.id.bt_left)).setText(textLeft);
        view.findViewById(R.id.bt_left).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog_hint);
        builder.setView(view);
        mAlertDialog = builder.create();

    }

    @Override
    public void onClick(View v) {
        // Dismisses on any click, before checking which button was pressed.
        mAlertDialog.dismiss();
        switch (v.getId()) {
            case R.id.bt_left:
                if (mCommonHintCallBack != null) {
                    mCommonHintCallBack.commonHintCallBack(this,true);
                }
                break;
            case R.id.bt_right:
                if (mCommonHintCallBack != null) {
                    mCommonHintCallBack.commonHintCallBack(this,false);
                }
                break;
        }
    }

    /**
     * Stores an object for the caller to read back in the callback through getTag. The dialog
     * itself never uses it.
     */
    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public Object getTag(){
        return mTag;
    }
    public void show() {
        mAlertDialog.show();
    }

    public interface CommonHintCallBack {
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isLeftClick);
    }

}
