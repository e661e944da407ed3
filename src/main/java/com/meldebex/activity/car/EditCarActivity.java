/*
 * Shows one car's details passed in through the intent and offers a device upgrade when the new
 * version number is higher. init reads the CarBean extra and finishes at once if it is missing. It
 * then compares the first six characters of the device's current and new version numbers to show
 * or hide the upgrade row and button. Tapping the button opens a prebuilt confirm dialog.
 * Confirming calls upgrade, which sends the command; its answer makes messageCallBack show a toast
 * and close the screen.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CarBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;

/**
 * 查看、管理车辆
 */
public class EditCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers must put a Serializable CarBean.
     */
    public static final String EXTRA_CAR_BEAN = "carBean";
    private TextView tv_num, tv_brand, tv_series, tv_type, tv_device, tv_versionNo, tv_newVersionNo, tv_newRemark;
    private CarBean mCarBean;
    /**
     * Built once in init from the upgrade layout; its cancel and update views share this
     * activity's onClick.
     */
    private AlertDialog mAlertDialog;

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only the command tag is handled; it is forwarded to mCommonHandler for
            // messageCallBack.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10030://发送升级指令
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car);

        init();
    }

    private void init() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_series = (TextView) findViewById(R.id.tv_series);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_device = (TextView) findViewById(R.id.tv_device);
        tv_versionNo = (TextView) findViewById(R.id.tv_versionNo);
        tv_newVersionNo = (TextView) findViewById(R.id.tv_newVersionNo);
        tv_newRemark = (TextView) findViewById(R.id.tv_newRemark);

        //创建升级对话框
        View view = View.inflate(this, R.layout.dialog_upgrade_device, null);
        view.findViewById(R.id.tv_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_update).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        mAlertDialog = builder.create();

        findViewById(R.id.bt_ok).setOnClickListener(this);

        mCarBean = (CarBean) getIntent().getSerializableExtra(EXTRA_CAR_BEAN);
        // Without a car nothing below can be shown, so the screen closes; the return stops init
        // before it reads mCarBean.
        if (mCarBean == null) {
            CommonToast.show("车辆异常");
            finish();
            return;
        }

        CarBean.Device device = mCarBean.getDevice();
        if (device != null) {
            //只比较版本号前六位
            int versionNo = Integer.valueOf(device.getVersionNo().substring(0, 6));
            int newVersionNo = Integer.valueOf(device.getNewVersionNo().substring(0, 6));
            if (newVersionNo > versionNo) {
                //有新的版本
                findViewById(R.id.v_newVersionNo).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_newVersionNo).setVisibility(View.VISIBLE);
                tv_newRemark.setVisibility(View.VISIBLE);
                findViewById(R.id.bt_ok).setVisibility(View.VISIBLE);
            } else {
                //最新版本
                findViewById(R.id.v_newVersionNo).setVisibility(View.GONE);
                findViewById(R.id.ll_newVersionNo).setVisibility(View.GONE);
                tv_newRemark.setVisibility(View.GONE);
                findViewById(R.id.bt_ok).setVisibility(View.GONE);
            }

            // Both version texts are shown with the category id in front.
            tv_versionNo.setText(device.getCategoryId() + device.getVersionNo());
            tv_newVersionNo.setText(device.getCategoryId() + device.getNewVersionNo());
            tv_newRemark.setText(device.getNewRemark());
        }

        setTitle("车辆信息");
        tv_num.setText(mCarBean.getCarNumber());
        tv_brand.setText(mCarBean.getCpName());
        tv_series.setText(mCarBean.getCxName());
        tv_type.setText(mCarBean.getCxgName());
        tv_device.setText(mCarBean.getdId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok://升级

                // The command is sent only from the dialog's update button, not from this tap.
                mAlertDialog.show();

                break;

            case R.id.tv_cancle://取消升级

                mAlertDialog.dismiss();

                break;
            case R.id.tv_update://继续升级

                mAlertDialog.dismiss();

                upgrade();

                break;
        }
    }

    private void upgrade() {
        CarBean.Device device = mCarBean.getDevice();
        if (device != null) {
            mCommonLoadDialog.show();

            //发送升级指令
            HttpApi.getInstance().sendCommand(mHttpResultCallBack, mCarBean.getdId(), "V-OBD", "OBD-OTA-ASK", 2, device.getNewVersionNo());
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);

        switch (msg.what) {
            case 10030:
                CommonToast.show("升级进行中，稍后将推送提示升级状况");
                // The screen closes once the command is accepted.
                finish();
                break;
        }
    }
}
