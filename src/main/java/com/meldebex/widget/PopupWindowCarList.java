/*
 * Shows a drop-down list of the user's cars, ticks the one whose id matches the "carId" stored in
 * SPAccounts, and offers an add-car entry. setCarList refills the list in place and refreshes the
 * adapter. Picking a row closes the popup, saves the car through SPAccounts.putChooseCar and then
 * tells the optional CarCallBack. Every dismiss sets the caller's arrow image back to rotation 0,
 * so a caller that rotates the arrow on opening gets it back when the popup closes.
 */
package com.meldebex.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.CarBean;
import com.meldebex.main.R;
import com.meldebex.sharedPreferences.SPAccounts;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowCarList extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

    private View mView;
    private Context mContext;
    private ImageView mArrow;
    private ListView lv_car;
    private CarCallBack mCarCallBack;
    /**
     * The adapter holds this same list instance, so it is only changed in place with clear and
     * addAll and never reassigned.
     */
    private List<CarBean> mCarBeens = new ArrayList<>();
    private CommonAdapter<CarBean> mCarAdapter = new CommonAdapter<CarBean>(BaseApplication.getContext(), mCarBeens, R.layout.item_car) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarBean bean) {
            TextView tv_car = (TextView) viewHolder.getView(R.id.tv_car);
            tv_car.setText(bean.getCarNumber());
            // The tick follows the stored choice, not the row last tapped. equals is called on the
            // stored string, so a bean with a null id just stays unticked.
            if (SPAccounts.getString("carId", "").equals(bean.getId())) {
                viewHolder.getView(R.id.iv_choose).setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so the else branch must clear a tick left by an earlier car.
                // INVISIBLE keeps the icon's space so row widths stay the same.
                viewHolder.getView(R.id.iv_choose).setVisibility(View.INVISIBLE);
            }
        }
    };

    public PopupWindowCarList(Context context, ImageView iv_arrow, CarCallBack carCallBack) {
        mContext = context;
        mArrow = iv_arrow;
        mCarCallBack = carCallBack;
        mView = View.inflate(context, R.layout.layout_popup_car, null);
        lv_car = (ListView) mView.findViewById(R.id.lv_car);
        lv_car.setAdapter(mCarAdapter);
        lv_car.setOnItemClickListener(this);
        mView.findViewById(R.id.tv_add).setOnClickListener(this);
        setContentView(mView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to close it, so this goes
        // with setOutsideTouchable below.
        this.setBackgroundDrawable(new ColorDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The reset runs after the real dismiss, and on every close path that goes through
        // dismiss(), including the add-car click and row picks.
        mArrow.setRotation(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                mContext.startActivity(new Intent(mContext, AddCarActivity.class));
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first does not change the list, so position still indexes the tapped car.
        dismiss();
        CarBean carBeen = mCarBeens.get(position);
        // The choice is saved before the callback, so the callback already sees the new car in
        // SPAccounts.
        SPAccounts.putChooseCar(carBeen);
        if (mCarCallBack != null) {
            mCarCallBack.carCallBack(carBeen);
        }
    }

    public void setCarList(List<CarBean> carBeens) {
        // A null argument keeps the current list; an empty list clears it.
        if (carBeens != null) {
            mCarBeens.clear();
            mCarBeens.addAll(carBeens);
            mCarAdapter.notifyDataSetChanged();
        }
    }


    public interface CarCallBack {
        void carCallBack(CarBean carBean);
    }
}
