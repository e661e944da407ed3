/*
 * Loads, edits and saves the insurance details of the car held in SPAccounts. init shows the
 * stored logo and plate, then requests the current record; the callback parses a tag 10025 reply
 * into an InsuranceBean, keeps its id in mId and posts the bean in a message with what 10025, the
 * case messageCallBack uses to fill the form. Dates come from one shared DatePickerDialog whose
 * target field is chosen by mIsInsuranceOverdue, and the city comes back from ProvinceActivity
 * through onActivityResult. setInsuranceData checks that all four fields are filled and sends them
 * with mId; a tag 10036 reply ends in a saved toast.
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
import com.meldebex.bean.InsuranceBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

public class InsuranceInfoActivity extends BaseActivity implements View
        .OnClickListener, DatePickerDialog.OnDateSetListener {
    private ImageView iv_car;
    private TextView tv_carNum;
    private TextView tv_insuranceOverdue;
    private TextView tv_insuranceCity;
    private TextView tv_insuranceBuyDate;
    private EditText et_insuranceCompany;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Set by onClick before the shared date dialog opens; onDateSet reads it to put the chosen
     * date in the expiry field (true) or the purchase-date field (false).
     */
    private boolean mIsInsuranceOverdue;
    /**
     * Record id taken from the loaded InsuranceBean and sent back by setInsuranceData; it stays
     * null until a tag 10025 reply has passed checkResult.
     */
    private String mId;
    /**
     * Request code that onActivityResult matches to pick out the province picker's result.
     */
    private final int REQUEST_PROVINCE = 100;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_info);
        init();
    }

    private void init() {
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_insuranceOverdue = (TextView) findViewById(R.id
                .tv_insuranceOverdue);
        tv_insuranceCity = (TextView) findViewById(R.id.tv_insuranceCity);
        tv_insuranceBuyDate = (TextView) findViewById(R.id
                .tv_insuranceBuyDate);
        et_insuranceCompany = (EditText) findViewById(R.id
                .et_insuranceCompany);


        findViewById(R.id.rl_insuranceOverdue).setOnClickListener(this);
        findViewById(R.id.rl_insuranceCity).setOnClickListener(this);
        findViewById(R.id.rl_insuranceBuyDate).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        // The one dialog serves both date rows and starts on today's date; Calendar's month is
        // zero-based, as DatePickerDialog expects.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);//获取年份
        int month = ca.get(Calendar.MONTH);//获取月份
        int day = ca.get(Calendar.DAY_OF_MONTH);//获取日
        mDatePickerDialog = new DatePickerDialog(this, this, year, month,
                day);

        setTitle("保险信息");

        // The stored logo path is appended to a fixed base address; Picasso shows ic_app while
        // loading and also when the load fails.
        String carLogo = "https://yhapp.example/android" + SPAccounts.getString
                ("carLogo", "");
        Picasso.with(this)
                .load(carLogo)
                .error(R.mipmap.ic_app)
                .placeholder(R.mipmap.ic_app)
                .into(iv_car);
        tv_carNum.setText(SPAccounts.getString("carNum", ""));

        mCommonLoadDialog.show();
        HttpApi.getInstance().getInsuranceData(mHttpResultCallBack);

    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new
            OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int
                progress) {
            // Replies that fail checkResult are dropped here; only the two tags below are handled
            // and any other tag is ignored.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10025:
                        InsuranceBean insuranceBean = GsonUtils
                                .jsonToBean(result, InsuranceBean.class);
                        // mId is set here on the callback side, before the message is handled, so
                        // a save started after this point already carries the record id.
                        mId = insuranceBean.getId();
                        mCommonHandler.obtainMessage
                                (10025,
                                        insuranceBean)
                                .sendToTarget();
                        break;
                    case 10036:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;

                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                setInsuranceData();
                break;
            case R.id.rl_insuranceOverdue:
                // The flag is only read in onDateSet, which runs after the user confirms a date,
                // so setting it before or after show works the same.
                mIsInsuranceOverdue = true;
                mDatePickerDialog.show();
                break;
            case R.id.rl_insuranceCity:
                // Level 1 is passed to the picker; the chosen name comes back as the cityName
                // extra read in onActivityResult.
                startActivityForResult(new Intent(this, ProvinceActivity
                        .class).putExtra("level", 1), REQUEST_PROVINCE);
                break;
            case R.id.rl_insuranceBuyDate:
                mDatePickerDialog.show();
                mIsInsuranceOverdue = false;
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int
            dayOfMonth) {
        // DatePicker months are zero-based, so 1 is added; month and day are padded to two digits,
        // e.g. month index 2 and day 7 become "03" and "07".
        String m;
        if ((month + 1) < 10) {
            m = "0" + (month + 1);
        } else {
            m = (month + 1) + "";
        }
        String d;
        if (dayOfMonth < 10) {
            d = "0" + dayOfMonth;
        } else {
            d = dayOfMonth + "";
        }
        if (mIsInsuranceOverdue) {
            tv_insuranceOverdue.setText(year + "-" + m + "-" + d);
        } else {
            tv_insuranceBuyDate.setText(year + "-" + m + "-" + d);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the city text unchanged.
        if (requestCode == REQUEST_PROVINCE && resultCode == RESULT_OK) {
            String cityName = data.getStringExtra("cityName");
            tv_insuranceCity.setText(cityName);
        }
    }

    private void setInsuranceData() {
        // Fields are checked in screen order and the first empty one stops the save with its own
        // toast; VerifyUtils.isNull decides what counts as empty.
        String insuranceOverdue = tv_insuranceOverdue.getText().toString();
        if (VerifyUtils.isNull(insuranceOverdue)) {
            CommonToast.show("请选择到期时间");
            return;
        }
        String insuranceCompany = et_insuranceCompany.getText().toString();
        if (VerifyUtils.isNull(insuranceCompany)) {
            CommonToast.show("请填写保险公司");
            return;
        }
        String insuranceCity = tv_insuranceCity.getText().toString();
        if (VerifyUtils.isNull(insuranceCity)) {
            CommonToast.show("请选择投保城市");
            return;
        }
        String insuranceBuyDate = tv_insuranceBuyDate.getText()
                .toString();
        if (VerifyUtils.isNull(insuranceBuyDate)) {
            CommonToast.show("请选择购保时间");
            return;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().setInsuranceData(mHttpResultCallBack,
                mId,
                insuranceOverdue,
                insuranceCompany,
                insuranceCity,
                insuranceBuyDate);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10025:
                InsuranceBean insuranceBean = (InsuranceBean) msg.obj;
                // Loaded values overwrite whatever the form holds when the message is handled.
                tv_insuranceOverdue.setText(insuranceBean
                        .getInsuranceOverdue());
                tv_insuranceCity.setText(insuranceBean
                        .getInsuranceCity());
                tv_insuranceBuyDate.setText(insuranceBean
                        .getInsuranceBuyDate());
                et_insuranceCompany.setText(insuranceBean
                        .getInsuranceCompany());
                // Puts the cursor after the loaded company name so typing appends to it.
                et_insuranceCompany.setSelection(et_insuranceCompany
                        .length());
                break;
            case 10036:
                CommonToast.show("保存成功");
                break;
        }

    }
}
