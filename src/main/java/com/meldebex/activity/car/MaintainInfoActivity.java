/*
 * Loads, edits and uploads the car's maintenance settings. init shows the stored logo and plate,
 * builds four choice dialogs that share mChooseCallBack, and requests the current settings; a tag
 * 10039 reply is parsed into mMaintainBean and messageCallBack copies it into the form. Choices
 * are written straight into mMaintainBean, while total mileage and dashboard mileage are read from
 * their edit boxes only when uploadMaintainSet runs. uploadMaintainSet needs every value non-zero
 * or non-empty and sends them with the bean's id; a tag 10040 reply shows a saved toast.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MaintainBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

/**
 * 保养信息
 */

public class MaintainInfoActivity extends BaseActivity implements View
        .OnClickListener{
    private ImageView iv_car;
    private TextView tv_carNum;
    private TextView tv_intervalMil;
    private TextView tv_intervalMonth;
    private EditText et_mileage;
    private TextView tv_tipsValue;
    private TextView tv_periodSum;
    private CommonChooseDialog mIntervalMilDialog;
    private CommonChooseDialog mIntervalMonthDialog;
    private CommonChooseDialog mTipsValueDialog;
    private CommonChooseDialog mPeriodSumDialog;
    private EditText et_obdmileage;
    /**
     * Settings loaded from the server; null until a tag 10039 reply passes checkResult, and while
     * null both the choice callback and the upload do nothing. Its four chosen fields double as
     * the form state that uploadMaintainSet sends.
     */
    private MaintainBean mMaintainBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_info);
        init();
    }

    private void init() {
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_intervalMil = (TextView) findViewById(R.id.tv_intervalMil);
        tv_intervalMonth = (TextView) findViewById(R.id.tv_intervalMonth);
        tv_tipsValue = (TextView) findViewById(R.id.tv_tipsValue);
        tv_periodSum = (TextView) findViewById(R.id.tv_periodSum);
        et_mileage = (EditText) findViewById(R.id.et_mileage);
        et_obdmileage = (EditText) findViewById(R.id.et_obdmileage);

        // Every option is a plain integer string, which the shared callback parses with
        // Integer.valueOf; the percent sign is added only on display.
        mIntervalMilDialog = new CommonChooseDialog(this, new String[]{
                "5000", "7500", "10000", "12500", "15000"},
                mChooseCallBack);
        mIntervalMonthDialog = new CommonChooseDialog(this, new String[]{
                "6", "7", "8", "9", "10"}, mChooseCallBack);
        mTipsValueDialog = new CommonChooseDialog(this, new String[]{
                "5", "10", "15", "20"}, mChooseCallBack);
        mPeriodSumDialog = new CommonChooseDialog(this, new String[]{
                "5", "10", "15", "20"}, mChooseCallBack);

        findViewById(R.id.rl_intervalMil).setOnClickListener(this);
        findViewById(R.id.rl_intervalMonth).setOnClickListener(this);
        findViewById(R.id.rl_tipsValue).setOnClickListener(this);
        findViewById(R.id.rl_periodSum).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        setTitle("保养信息");

        String carLogo = "https://yhapp.example/android" + SPAccounts.getString
                ("carLogo", "");
        Picasso.with(this)
                .load(carLogo)
                .error(R.mipmap.ic_app)
                .placeholder(R.mipmap.ic_app)
                .into(iv_car);
        tv_carNum.setText(SPAccounts.getString("carNum", ""));

        mCommonLoadDialog.show();
        HttpApi.getInstance().getMaintainSet(mHttpResultCallBack);
    }

    private CommonChooseDialog.ChooseCallBack mChooseCallBack =
            new CommonChooseDialog.ChooseCallBack() {
                @Override
                public void chooseCallBack(CommonChooseDialog
                                                   commonChooseDialog, int
                                                   choose, String content) {
                    // Picks made before the settings load are dropped, so the view text and the
                    // bean cannot drift apart.
                    if (mMaintainBean == null) {
                        return;
                    }
                    // The callback is shared by all four dialogs, so the dialog instance, compared
                    // by reference, tells which field to update; e.g. choosing 7500 in the
                    // interval-mileage dialog stores 7500 and shows "7500".
                    if (commonChooseDialog == mIntervalMilDialog) {
                        mMaintainBean.setIntervalMil(Integer.valueOf
                                (content));
                        tv_intervalMil.setText(content);
                    } else if (commonChooseDialog ==
                            mIntervalMonthDialog) {
                        mMaintainBean.setIntervalMonth(Integer.valueOf
                                (content));
                        tv_intervalMonth.setText(content);
                    } else if (commonChooseDialog ==
                            mTipsValueDialog) {
                        mMaintainBean.setTipsValue(Integer.valueOf
                                (content));
                        // Tips values are stored as the bare number and shown with %, e.g. 15
                        // displays as 15%.
                        tv_tipsValue.setText(content + "%");
                    } else if (commonChooseDialog ==
                            mPeriodSumDialog) {
                        mMaintainBean.setPeriodSum(Integer.valueOf
                                (content));
                        tv_periodSum.setText(content);
                    }
                }
            };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                uploadMaintainSet();
                break;
            case R.id.rl_intervalMil:
                mIntervalMilDialog.show();
                break;
            case R.id.rl_intervalMonth:
                mIntervalMonthDialog.show();
                break;
            case R.id.rl_tipsValue:
                mTipsValueDialog.show();
                break;
            case R.id.rl_periodSum:
                mPeriodSumDialog.show();
                break;
        }
    }

    private void uploadMaintainSet() {
        if (mMaintainBean == null) {
            return;
        }
        // Zero means not chosen for the four dialog-backed values, so a loaded record with 0 in
        // any of them has to be chosen again before saving.
        int intervalMil = mMaintainBean.getIntervalMil();
        if (intervalMil == 0) {
            CommonToast.show("请选择间隔里程");
            return;
        }
        int intervalMonth = mMaintainBean.getIntervalMonth();
        if (intervalMonth == 0) {
            CommonToast.show("请选择间隔时间");
            return;
        }
        // Checks run in screen order; the first missing value stops the upload with its own toast.
        String frontMil = et_mileage.getText().toString();
        if (VerifyUtils.isNull(frontMil)) {
            CommonToast.show("请填写行驶总里程");
            return;
        }
        int tipsValue = mMaintainBean.getTipsValue();
        if (tipsValue == 0) {
            CommonToast.show("请选择保险到期前");
            return;
        }
        int periodSum = mMaintainBean.getPeriodSum();
        if (periodSum == 0) {
            CommonToast.show("请选择保养手册显示");
            return;
        }
        String obdmileage = et_obdmileage.getText().toString();
        if (VerifyUtils.isNull(obdmileage)) {
            CommonToast.show("请填写仪表盘里程数");
            return;
        }
        mCommonLoadDialog.show();
        // Total mileage is sent as an int and dashboard mileage as a double, both parsed from the
        // typed text.
        HttpApi.getInstance().uploadMaintainSet(mHttpResultCallBack,
                mMaintainBean.getId(), intervalMil,
                intervalMonth, Integer.valueOf(frontMil), tipsValue,
                periodSum, Double.valueOf(obdmileage));
    }


    OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {

        @Override
        public void httpResultCallBack(int tag, String result, int
                progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    // The bean is assigned on the callback side and the message carries only the
                    // tag; messageCallBack reads the field directly.
                    case 10039:
                        mMaintainBean = GsonUtils.jsonToBean(result,
                                MaintainBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 10040:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;

                }
            }

        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10039:
                // Loaded zeros are shown as "0", so an unset interval reads as 0 in the form
                // rather than blank.
                tv_intervalMil.setText(mMaintainBean.getIntervalMil()
                        + "");
                tv_intervalMonth.setText(mMaintainBean.getIntervalMonth()
                        + "");
                et_mileage.setText(mMaintainBean.getFrontMil() + "");
                // Cursor goes to the end of the loaded number so typing continues it.
                et_mileage.setSelection(et_mileage.length());
                tv_tipsValue.setText(mMaintainBean.getTipsValue() + "%");
                tv_periodSum.setText(mMaintainBean.getPeriodSum() + "");
                double obdmileage = mMaintainBean.getObdmileage();
                // A zero or negative dashboard mileage reveals the ll_obdmileage row and is shown
                // as 0.0; a positive value such as 1234.5 is shown as 1234.5 and the row keeps its
                // layout visibility. Either way the box is filled, so uploadMaintainSet's empty
                // check passes even when the row stays hidden.
                if (obdmileage<= 0) {
                    (findViewById(R.id.ll_obdmileage)).setVisibility(View.VISIBLE);
                    obdmileage = 0;
                }
                et_obdmileage.setText(obdmileage+"");
                et_obdmileage.setSelection(et_obdmileage.length());

                break;
            case 10040:
                CommonToast.show("保存成功");
                break;
        }
    }
}
