/*
 * Shows and edits the user's driving licence details: holder name, first licensing date and expiry
 * date. On creation it fills the car photo and plate from SPAccounts, shows the load dialog and
 * requests the stored licence. The reply's id is kept in mId, and its fields reach the views
 * through mCommonHandler and messageCallBack. One DatePickerDialog serves both date rows, and
 * mIsfirstLicensingDate tells onDateSet which row to fill. Saving checks the three fields in order
 * and sends them with mId, so a save carries an id only after the fetch has answered.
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
import com.meldebex.bean.DriveBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.squareup.picasso.Picasso;

import java.util.Calendar;

/**
 * 驾驶证信息
 */
public class DriveInfoActivity extends BaseActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * Created once in init at today's date and reused for both date rows.
     */
    private DatePickerDialog mDatePickerDialog;
    private ImageView iv_car;
    private TextView tv_carNum, tv_firstLicensingDate, tv_expiryDateEnd;
    private EditText et_name;
    /**
     * True when the first-licensing row opened the date picker, false for the expiry row;
     * onDateSet reads it to pick the target view.
     */
    private boolean mIsfirstLicensingDate;
    /**
     * Record id from the fetched licence, passed back when saving; it stays null until that fetch
     * succeeds.
     */
    private String mId;

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Results that fail checkResult are dropped here; each passing tag goes to
            // mCommonHandler, and the matching case in messageCallBack updates the views.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10026://获取驾驶证信息

                        DriveBean driveBean = GsonUtils.jsonToBean(result, DriveBean.class);
                        // Stored before posting so that a later save sends the same record id.
                        mId = driveBean.getId();
                        mCommonHandler.obtainMessage(tag, driveBean).sendToTarget();

                        break;

                    case 10037://设置驾驶证信息
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_info);

        init();
    }

    private void init() {
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);
        tv_firstLicensingDate = (TextView) findViewById(R.id.tv_firstLicensingDate);
        tv_expiryDateEnd = (TextView) findViewById(R.id.tv_expiryDateEnd);
        et_name = (EditText) findViewById(R.id.et_name);

        findViewById(R.id.rl_firstLicensingDate).setOnClickListener(this);
        findViewById(R.id.rl_expiryDateEnd).setOnClickListener(this);
        findViewById(R.id.bt_lose).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);

        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        mDatePickerDialog = new DatePickerDialog(this, this, year, month, day);
        setTitle("驾驶执照");

        // The image address is a fixed prefix plus the stored carLogo path; the app icon shows
        // while loading and on failure.
        String carLogo = "https://images.example/android" + SPAccounts.getString("carLogo", "");
        Picasso.with(this).load(carLogo).error(R.mipmap.ic_app).placeholder(R.mipmap.ic_app).into(iv_car);
        tv_carNum.setText(SPAccounts.getString("carNum", ""));

        // Requests the licence data; the answer arrives in mHttpResultCallBack under the fetch
        // tag.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getDriveData(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok://保存

                setDriveData();

                break;
            case R.id.rl_firstLicensingDate://领证时间

                // The flag must be set before the dialog shows, because onDateSet learns which row
                // to fill only from it.
                mIsfirstLicensingDate = true;
                mDatePickerDialog.show();

                break;
            case R.id.rl_expiryDateEnd://驾照到期时间

                mIsfirstLicensingDate = false;
                mDatePickerDialog.show();

                break;
            case R.id.bt_lose://挂失

                startActivity(new Intent(this, CarCheckExplainActivity.class).putExtra("flag", 5));

                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String m;
        // The picker month is zero-based, so it is shifted by one; month and day are then
        // zero-padded to two digits, so month 2 and day 5 give text ending in -03-05.
        if (month + 1 < 10) {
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

        if (mIsfirstLicensingDate) {
            tv_firstLicensingDate.setText(year + "-" + m + "-" + d);
        } else {
            tv_expiryDateEnd.setText(year + "-" + m + "-" + d);
        }
    }

    //设置驾驶证信息
    private void setDriveData() {
        String name = et_name.getText().toString();//姓名
        // Checks run name, first date, expiry in that order and stop at the first empty field with
        // a toast, so each tap shows one message.
        if (VerifyUtils.isNull(name)) {
            CommonToast.show("请填写姓名");
        } else {
            String firstLicensingDate = tv_firstLicensingDate.getText().toString();//领证时间
            if (VerifyUtils.isNull(firstLicensingDate)) {
                CommonToast.show("请选择初始领证时间");
            } else {
                String expiryDateEnd = tv_expiryDateEnd.getText().toString();//驾驶证到期时间
                if (VerifyUtils.isNull(expiryDateEnd)) {
                    CommonToast.show("请选择驾照到期时间");
                } else {
                    mCommonLoadDialog.show();
                    // mId comes from the earlier fetch; the answer returns under the save tag.
                    HttpApi.getInstance().setDriveData(mHttpResultCallBack, mId, name, firstLicensingDate, expiryDateEnd);
                }
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);

        switch (msg.what) {
            case 10026://获取驾驶证信息

                DriveBean driveBean = (DriveBean) msg.obj;
                tv_firstLicensingDate.setText(driveBean.getFirstLicensingDate());
                tv_expiryDateEnd.setText(driveBean.getExpiryDateEnd());

                et_name.setText(driveBean.getName());
                et_name.setSelection(et_name.length());

                break;

            case 10037://设置驾驶证信息
                CommonToast.show("保存成功");
                break;
        }
    }
}
