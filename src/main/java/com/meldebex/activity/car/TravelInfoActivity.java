/*
 * Edits a vehicle's registration data: init shows the car logo and number stored in SPAccounts,
 * then fetches the current record, and messageCallBack fills three text fields and three date
 * labels from it and keeps its id. Tapping a date row records which label to fill in
 * mDatePickerPositon and opens one shared DatePickerDialog, whose onDateSet writes a zero-padded
 * yyyy-MM-dd date there. OK validates all six values in order and sends them with the kept id.
 * Replies tagged 10027 carry the loaded record and 10038 only confirms the save; both go through
 * the HTTP callback and mCommonHandler to messageCallBack.
 */
package com.meldebex.activity.car;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.TravelBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class TravelInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private ImageView iv_car;

    private TextView tv_carNum, tv_registerDate, tv_examineDate,
            tv_expireDate;

    private EditText et_carOwner,  et_carIdentificationNum, et_engineNumber;

    /**
     * Id of the loaded record, null until the 10027 reply arrives; setTravelData sends it with the
     * edited values.
     */
    private String mId;

    /**
     * One dialog serves all three date rows; it is built once in init, starting at today's date.
     */
    private DatePickerDialog mDatePickerDialog;

    /**
     * 0, 1 or 2 for the register, examine or expire label; set just before the dialog opens and
     * read in onDateSet to route the chosen date.
     */
    private int mDatePickerPositon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_info);
        init();
    }

    private void init() {
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_registerDate = (TextView) findViewById(R.id.tv_registerDate);
        tv_examineDate = (TextView) findViewById(R.id.tv_examineDate);
        tv_expireDate = (TextView) findViewById(R.id.tv_expireDate);

        et_carOwner = (EditText) findViewById(R.id.et_carOwner);
        et_carIdentificationNum = (EditText) findViewById(R.id.et_carIdentificationNum);
        et_engineNumber = (EditText) findViewById(R.id.et_engineNumber);

        findViewById(R.id.rl_registerDate).setOnClickListener(this);
        findViewById(R.id.rl_examineDate).setOnClickListener(this);
        findViewById(R.id.rl_expireDate).setOnClickListener(this);
        findViewById(R.id.bt_lose).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);// 获取年份
        int month = ca.get(Calendar.MONTH);// 获取月份
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // unchanged.
        int day = ca.get(Calendar.DATE);// 获取日

        mDatePickerDialog = new DatePickerDialog(this, this, year, month, day);
        setTitle("行驶证信息");

        // The logo path stored in SPAccounts is appended to a fixed base address; Picasso shows
        // the app icon while loading and if the load fails.
        String carLogo = "https://app.example/android" + SPAccounts.getString("carLogo", "");
        Picasso.with(this).load(carLogo).error(R.mipmap.ic_app).placeholder(R.mipmap.ic_app).into(iv_car);
        tv_carNum.setText(SPAccounts.getString("carNum", ""));

        // The record is fetched only after the views and dialog exist, because its reply writes
        // into them.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getTravelData(mHttpResultCallBack);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                setTravelData();
                break;

            case R.id.bt_lose:
                startActivity(new Intent(this, CarCheckExplainActivity.class).putExtra("flag", 6));
                break;

            case R.id.rl_registerDate:
                mDatePickerPositon = 0;
                mDatePickerDialog.show();
                break;

            case R.id.rl_examineDate:
                mDatePickerPositon = 1;
                mDatePickerDialog.show();
                break;

            case R.id.rl_expireDate:
                mDatePickerPositon = 2;
                mDatePickerDialog.show();
                break;
        }

    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String m, d;
        // month arrives zero-based, so one is added before padding to two digits; e.g. month 2 and
        // day 5 give "-03-05".
        if (month + 1 < 10) {
            m = "0" + (month + 1);
        } else {
            m = "" + (month + 1);
        }
        if (dayOfMonth < 10) {
            d = "0" + dayOfMonth;
        } else {
            d = "" + dayOfMonth;
        }
        // A position outside 0..2 matches no case and the chosen date is dropped.
        switch (mDatePickerPositon) {
            case 0:
                tv_registerDate.setText(year + "-" + m + "-" + d);
                break;
            case 1:
                tv_examineDate.setText(year + "-" + m + "-" + d);
                break;
            case 2:
                tv_expireDate.setText(year + "-" + m + "-" + d);
                break;
        }
    }

    /**
     * Reads the six values in screen order and stops at the first one VerifyUtils.isNull flags,
     * showing a toast, so the server is called only when all pass; the text is not trimmed here.
     */
    private void setTravelData() {
        String carOwner = et_carOwner.getText().toString();
        if (VerifyUtils.isNull(carOwner)) {
            CommonToast.show("请填写车辆所有人");
            return;
        }
        String carIdentificationNum = et_carIdentificationNum.getText().toString();
        if (VerifyUtils.isNull(carIdentificationNum)) {
            CommonToast.show("请填写车辆识别号");
            return;
        }
        String engineNumber = et_engineNumber.getText().toString();
        if (VerifyUtils.isNull(engineNumber)) {
            CommonToast.show("发动机号");
            return;
        }
        String registerDate = tv_registerDate.getText().toString();
        if (VerifyUtils.isNull(registerDate)) {
            CommonToast.show("请选择车辆注册时间");
            return;
        }
        String examineDate = tv_examineDate.getText().toString();
        if (VerifyUtils.isNull(examineDate)) {
            CommonToast.show("请选择最近年审时间");
            return;
        }
        String expireDate = tv_expireDate.getText().toString();
        if (VerifyUtils.isNull(expireDate)) {
            CommonToast.show("请选择年审到期时间");
            return;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().setTravelData(mHttpResultCallBack, mId, carOwner, carIdentificationNum, engineNumber, registerDate, examineDate, expireDate);

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10027:
                TravelBean travelBean = (TravelBean) msg.obj;
                mId = travelBean.getId();
                et_carOwner.setText(travelBean.getCarOwner());
                // Moves the cursor to the end of the filled text so typing appends.
                et_carOwner.setSelection(et_carOwner.length());
                et_carIdentificationNum.setText(travelBean.getCarIdentificationNum());
                et_carIdentificationNum.setSelection(et_carIdentificationNum.length());
                et_engineNumber.setText(travelBean.getEngineNumber());
                et_engineNumber.setSelection(et_engineNumber.length());

                // The dates are shown as the server sends them; only dates picked in the dialog
                // are reformatted by onDateSet.
                tv_registerDate.setText(travelBean.getRegisterDate());
                tv_examineDate.setText(travelBean.getExamineDate());
                tv_expireDate.setText(travelBean.getExpireDate());

                break;

            // The save reply carries no data; only a success toast is shown and the screen stays
            // open.
            case 10038:
                CommonToast.show("保存成功");
                break;
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (!checkResult(tag, result)) return;
            switch (tag) {
                case 10027:
                    TravelBean travelBean = GsonUtils.jsonToBean(result, TravelBean.class);
                    mCommonHandler.obtainMessage(tag, travelBean).sendToTarget();
                    break;
                case 10038:
                    // Only the tag is posted for the save reply; its response body is not parsed.
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    };
}
