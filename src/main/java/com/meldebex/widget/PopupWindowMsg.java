/*
 * Popup with a delete label that, when shown as a drop-down, moves itself up and left by half the
 * label's measured size so it sits around the requested point instead of starting at it.
 */
package com.meldebex.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldebex.main.R;

public class PopupWindowMsg extends PopupWindow  {

    private View mView;
    private TextView tv_delete;
    private Context mContext;
    public PopupWindowMsg(Context context) {
        mContext = context;
        mView = View.inflate(context, R.layout.layout_popup_msg, null);
        tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
        // measure(0,0) uses UNSPECIFIED specs, so the label reports its natural size before the
        // popup is laid out. showAsDropDown depends on those measured values.
        tv_delete.measure(0,0);
        setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // setElevation exists on PopupWindow only from Lollipop, so older devices get no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(50);
        }
    }


    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Example: a label measured at 80x40 px with offsets (100, 0) is shown at offsets (60,
        // -20).
        super.showAsDropDown(anchor, xoff - tv_delete.getMeasuredWidth() / 2, yoff - tv_delete.getMeasuredHeight() / 2);
    }
}
