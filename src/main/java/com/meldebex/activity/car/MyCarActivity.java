/*
 * Lists the user's cars, keeps the stored chosen car consistent with that list, and supports
 * adding, editing and deleting cars. onResume reloads the list from the server each time the
 * screen becomes visible, so changes made in AddCarActivity or EditCarActivity appear on return.
 * mHttpResultCallBack replaces mCarBeans and re-selects the first car when the stored car id
 * matches none of them. It then sends the tag to the handler, where messageCallBack redraws the
 * list or completes a delete. The edit button toggles a per-car delete icon; tapping one stores
 * that car in mCarBean and asks for confirmation before the delete is sent.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.CarBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView lv_car;

    private CommonHintDialog mDeleteHintDialog;
    /**
     * Backing list for mCarAdapter, declared before it so that the adapter's initializer captures
     * this list.
     */
    private List<CarBean> mCarBeans = new ArrayList<>();
    /**
     * The car chosen for deletion. It is set when a delete icon is tapped and read again by the
     * confirm callback and by the success handling in messageCallBack.
     */
    private CarBean mCarBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarList(mHttpResultCallBack);
    }
    private void init() {
        mDeleteHintDialog = new CommonHintDialog(this, "是否删除车辆？", "是", "否", mCommonHintCallBack);

        lv_car = (ListView) findViewById(R.id.lv_car);
        lv_car.setOnItemClickListener(this);
        lv_car.setAdapter(mCarAdapter);

        findViewById(R.id.iv_carAdd).setOnClickListener(this);
        findViewById(R.id.iv_carEdit).setOnClickListener(this);

        setTitle("我的车辆");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_carAdd:
                startActivity(new Intent(this, AddCarActivity.class));
                break;
            case R.id.iv_carEdit:
                for (CarBean carBean : mCarBeans) {
                    // Flips each car's flag separately, so the icons show or hide together only
                    // while all flags agree. A successful delete resets every flag to false.
                    carBean.setShowDel(!carBean.isShowDel());
                }
                mCarAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_deleteCar:
                // The adapter stores each row's CarBean as the icon's tag and registers this
                // activity as the icon's listener, which is how this case is reached.
                mCarBean = (CarBean) v.getTag();
                mDeleteHintDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CarBean carBean = (CarBean) parent.getAdapter().getItem(position);
        // Passes the tapped car to the edit screen under the key "carBean".
        startActivity(new Intent(this, EditCarActivity.class).putExtra("carBean", carBean));
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10004:
                        List<CarBean> carBeans = GsonUtils.jsonToBeans(result, CarBean.class);
                        // An empty reply leaves the previous list and the stored selection
                        // unchanged.
                        if (!carBeans.isEmpty()) {
                            mCarBeans.clear();
                            mCarBeans.addAll(carBeans);

                            String carId = SPAccounts.getString("carId", "");
                            boolean isSelectCar = false;
                            // With no stored car id, or one that matches none of the returned
                            // cars, the first car becomes the chosen car. For example, stored id
                            // "5" with cars "2" and "9" stores car "2".
                            if (VerifyUtils.isNull(carId)) {
                                isSelectCar = false;
                            } else {
                                for (CarBean carBean : mCarBeans) {
                                    if (carId.equals(carBean.getId())) {
                                        isSelectCar = true;
                                    }
                                }
                            }

                            if (!isSelectCar) {
                                SPAccounts.putChooseCar(mCarBeans.get(0));
                            }
                        }
                        break;
                }
                // Sent for every accepted tag, including the delete reply handled in
                // messageCallBack.
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    };

    private CommonAdapter<CarBean> mCarAdapter = new CommonAdapter<CarBean>(BaseApplication.getContext(), mCarBeans, R.layout.item_my_car) {

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarBean bean) {
            ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            ImageView iv_deleteCar = (ImageView) viewHolder.getView(R.id.iv_deleteCar);
            TextView tv_carNum = (TextView) viewHolder.getView(R.id.tv_carNum);


            // The logo address is a fixed base URL followed by the car's logo path.
            String logo = "https://app.example/android" + bean.getLogoPath();
            // The URL is kept as the image view's tag, so a row that already shows this logo is
            // not reloaded when the adapter redraws. A failed load shows the default header image.
            if (!logo.equals(iv_logo.getTag())) {
                Picasso.with(BaseApplication.getContext())
                        .load(logo)
                        .error(R.mipmap.ic_default_header)
                        .into(iv_logo);
                iv_logo.setTag(logo);
            }

            tv_carNum.setText(bean.getCarNumber());

            iv_deleteCar.setTag(bean);
            iv_deleteCar.setOnClickListener(MyCarActivity.this);
            // Each bind re-attaches the current car and the listener, so a recycled row always
            // deletes the car it currently shows.
            iv_deleteCar.setVisibility(bean.isShowDel() ? View.VISIBLE : View.GONE);


            CarBean.Device device = bean.getDevice();
            if (device != null) {
                // Compare the first six digits of the installed and the latest device version
                int versionNo = Integer.valueOf(device.getVersionNo().substring(0, 6));
                int newVersionNo = Integer.valueOf(device.getNewVersionNo().substring(0, 6));

                // Both version strings need at least six leading digits. For example, "1234567"
                // and "1235009" give 123456 and 123500, so tv_new1 is shown and tv_new0 hidden. An
                // equal or lower new number shows tv_new0 instead.
                if (newVersionNo > versionNo) {
                    viewHolder.getView(R.id.tv_new0).setVisibility(View.GONE);
                    viewHolder.getView(R.id.tv_new1).setVisibility(View.VISIBLE);
                } else {
                    viewHolder.getView(R.id.tv_new0).setVisibility(View.VISIBLE);
                    viewHolder.getView(R.id.tv_new1).setVisibility(View.GONE);
                }
            } else {
                // Without a device, both labels are hidden.
                viewHolder.getView(R.id.tv_new0).setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_new1).setVisibility(View.GONE);
            }
        }
    };

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                // Does nothing if no car was picked. The request identifies the car by its number,
                // not its id.
                if (mCarBean != null) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().delCar(mHttpResultCallBack, mCarBean.getCarNumber());
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10004:
                mCarAdapter.notifyDataSetChanged();
                break;
            case 10008:
                CommonToast.show("删除成功");
                String carId = SPAccounts.getString("carId", "");
                // If the deleted car was the stored chosen car, an empty CarBean is stored in its
                // place. The car is then removed locally without reloading the list, and all
                // delete icons are hidden.
                if (carId.equals(mCarBean.getId())) {
                    SPAccounts.putChooseCar(new CarBean());
                }
                mCarBeans.remove(mCarBean);
                for (CarBean bean : mCarBeans) {
                    bean.setShowDel(false);
                }
                mCarAdapter.notifyDataSetChanged();
                break;
        }
    }
}
