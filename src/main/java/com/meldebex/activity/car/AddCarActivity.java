/*
 * Collects a licence plate (province abbreviation plus number), a vehicle type picked in
 * CarBrandActivity and a device number, then submits them through HttpApi.addCar. The province
 * list is requested in onCreate, and again when the province field is tapped while the list is
 * still empty. Its reply is parsed in httpResultCallBack and posted to mCommonHandler, and
 * messageCallBack applies it under the same tag. The brand result sets mTypeId and mBrandName, and
 * addCar will not send until mTypeId is set. An accepted add reply shows a toast and closes the
 * screen.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车辆：车牌省份 + 车牌号，品牌/车系/车型（CarBrandActivity），设备号与序列号
 */
public class AddCarActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Request code that onActivityResult matches to recognise the reply from CarBrandActivity.
     */
    private final int REQUEST_CAR_BRAND = 100;
    private TextView tv_province, tv_model;
    private EditText et_num, et_device, et_serialNo;
    private String mTypeId, mBrandName;
    /**
     * Province abbreviations for the choice dialog. It is filled only in messageCallBack, so it
     * stays empty until the first province reply has been applied.
     */
    private List<String> mProvinces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_add_car);
        setTitle("添加车辆");
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_model = (TextView) findViewById(R.id.tv_model);
        et_num = (EditText) findViewById(R.id.et_num);
        et_device = (EditText) findViewById(R.id.et_device);
        et_serialNo = (EditText) findViewById(R.id.et_serialNo);
        tv_province.setOnClickListener(this);
        findViewById(R.id.ll_model).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        //车牌省份简称
        HttpApi.getInstance().getCarProvince(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                // If the onCreate request failed or has not returned yet, a tap asks again instead
                // of opening an empty dialog. The dialog does not open by itself when the reply
                // arrives, so the user has to tap again.
                if (mProvinces.isEmpty()) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().getCarProvince(this);
                } else {
                    showProvinceDialog();
                }
                break;
            case R.id.ll_model:
                startActivityForResult(new Intent(this, CarBrandActivity.class), REQUEST_CAR_BRAND);
                break;
            case R.id.bt_ok:
                addCar();
                break;
        }
    }

    private void showProvinceDialog() {
        // The dialog gets an array copy of mProvinces. The chosen entry replaces whatever the
        // field showed, including the pre-filled first entry.
        new CommonChooseDialog(this, mProvinces.toArray(new String[0]), new CommonChooseDialog.ChooseCallBack() {
            @Override
            public void chooseCallBack(CommonChooseDialog dialog, int index, String content) {
                tv_province.setText(content);
            }
        }).show();
    }

    private void addCar() {
        String province = tv_province.getText().toString().trim();
        // Upper-casing means letters typed in lower case are sent as capitals, e.g. "a12345"
        // becomes "A12345".
        String num = et_num.getText().toString().trim().toUpperCase();
        String device = et_device.getText().toString().trim();
        // Checks run in field order and stop at the first gap, so only one toast appears. The
        // serial number is optional and is never checked.
        if (VerifyUtils.isNull(province)) {
            CommonToast.show("请选择车牌省份");
        } else if (VerifyUtils.isNull(num)) {
            CommonToast.show("请输入车牌号");
        } else if (VerifyUtils.isNull(mTypeId)) {
            CommonToast.show("请选择车型");
        } else if (VerifyUtils.isNull(device)) {
            CommonToast.show("请输入设备号");
        } else {
            mCommonLoadDialog.show();
            // Province and number are joined with no separator, e.g. province "X" and number
            // "A12345" give "XA12345".
            HttpApi.getInstance().addCar(this, province + num, mTypeId, mBrandName, device, et_serialNo.getText().toString().trim());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves any earlier type choice untouched.
        if (requestCode == REQUEST_CAR_BRAND && resultCode == RESULT_OK && data != null) {
            mTypeId = data.getStringExtra("typeId");
            mBrandName = data.getStringExtra(CarBrandActivity.EXTRA_BRAND_NAME);
            tv_model.setText(mBrandName + " " + data.getStringExtra("seriesName") + " " + data.getStringExtra("typeName"));
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // 10005 是外部接口，返回的不是统一结构，不走 checkResult
        if (tag == 10005) {
            // The province reply is parsed by hand. The body may be a bare array or an object
            // holding the array under "obj", and each element may be a plain string or an object.
            List<String> provinces = new ArrayList<>();
            try {
                Object json = new org.json.JSONTokener(result).nextValue();
                JSONArray array = json instanceof JSONArray ? (JSONArray) json : ((JSONObject) json).optJSONArray("obj");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    // A string entry "A" is taken as is. An object entry uses "code", falling back
                    // to "name", so {"name":"A"} yields "A".
                    provinces.add(o == null ? array.optString(i) : o.optString("code", o.optString("name")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list is posted even when parsing failed or found nothing, so messageCallBack
            // always gets a list and can report the failure.
            mCommonHandler.obtainMessage(tag, provinces).sendToTarget();
        } else if (checkResult(tag, result) && tag == 10007) {
            // Only an accepted add-car reply (10007) reaches the handler; other tags are ignored
            // here.
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10005:
                mProvinces.clear();
                mProvinces.addAll((List<String>) msg.obj);
                // An empty list shows a failure toast. Otherwise the first entry is filled in only
                // when no province is shown yet, so a later retry never overwrites the user's
                // choice.
                if (mProvinces.isEmpty()) {
                    CommonToast.show("获取车牌省份失败");
                } else if (VerifyUtils.isNull(tv_province.getText().toString())) {
                    tv_province.setText(mProvinces.get(0));
                }
                break;
            case 10007:
                CommonToast.show("添加成功");
                finish();
                break;
        }
    }
}
