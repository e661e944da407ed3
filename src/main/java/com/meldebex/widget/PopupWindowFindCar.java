/*
 * Builds a wrap-content popup from the shared hint-dialog layout, filling in a find-car prompt and
 * two button labels for finding the car on foot or by driving. No click listeners are attached
 * here, so a caller that wants the buttons to act must look them up through the content view.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldebex.main.R;

public class PopupWindowFindCar extends PopupWindow {

    private View mView;
    private Context mContext;
    public PopupWindowFindCar(Context context) {
        mContext = context;
        mView = View.inflate(context, R.layout.layout_hint_dialog, null);
        TextView tv_hint = (TextView) mView.findViewById(R.id.tv_hint);
        TextView bt_left = (TextView) mView.findViewById(R.id.bt_left);
        TextView bt_right = (TextView) mView.findViewById(R.id.bt_right);
        tv_hint.setText("请选择找车方式~");
        bt_left.setText("步行找车");
        bt_right.setText("驾车找车");
        setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // As in the other popups, the background drawable lets outside touches close the window.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

}
