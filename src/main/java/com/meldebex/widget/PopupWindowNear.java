/*
 * Popup of five nearby-place icons. Any tap closes it, and four of the icons then open
 * NearStoreActivity with one category word passed as both the "title" and the "search" extra:
 * petrol station, car park, hotel and bank. The first icon only closes the popup.
 */
package com.meldebex.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meldebex.activity.car.NearStoreActivity;
import com.meldebex.main.R;

public class PopupWindowNear extends PopupWindow implements View.OnClickListener {

    private View mView;
    private Context mContext;

    public PopupWindowNear(Context context) {
        mContext = context;
        mView = View.inflate(context, R.layout.layout_popup_near, null);
        mView.findViewById(R.id.iv_near0).setOnClickListener(this);
        mView.findViewById(R.id.iv_near1).setOnClickListener(this);
        mView.findViewById(R.id.iv_near2).setOnClickListener(this);
        mView.findViewById(R.id.iv_near3).setOnClickListener(this);
        mView.findViewById(R.id.iv_near4).setOnClickListener(this);
        setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable());
        // Uses the same animation style name as the car list, so changing that style changes both
        // popups.
        this.setAnimationStyle(R.style.anim_popup_car_list);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the switch, so every icon closes the popup, even iv_near0, whose
        // case does nothing else.
        dismiss();
        switch (v.getId()) {
            case R.id.iv_near0:
                break;
            case R.id.iv_near1:
                // The screen's heading and its search keyword are the same string here. Setting
                // them apart means changing only one of the two extras.
                mContext.startActivity(new Intent(mContext, NearStoreActivity.class).putExtra("title", "加油站").putExtra("search", "加油站"));
                break;
            case R.id.iv_near2:
                mContext.startActivity(new Intent(mContext, NearStoreActivity.class).putExtra("title", "停车场").putExtra("search", "停车场"));
                break;
            case R.id.iv_near3:
                mContext.startActivity(new Intent(mContext, NearStoreActivity.class).putExtra("title", "酒店").putExtra("search", "酒店"));
                break;
            case R.id.iv_near4:
                mContext.startActivity(new Intent(mContext, NearStoreActivity.class).putExtra("title", "银行").putExtra("search", "银行"));
                break;
        }
    }
}
