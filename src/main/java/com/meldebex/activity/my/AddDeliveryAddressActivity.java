/*
 * A form for adding or editing a delivery address, chosen by whether a DeliveryAddressBean
 * parcelable extra is present. Without it only the save button shows; with it the fields are
 * prefilled, and the default checkbox and the edit row with delete and edit buttons show.
 * Province, city and region come back from ProvinceActivity through onActivityResult and are kept
 * in fields apart from the displayed text. Add, edit and delete share one callback that posts the
 * response tag to the base handler, and messageCallBack shows a toast and finishes on 10059, 10060
 * or 10061.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.activity.car.ProvinceActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.DeliveryAddressBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

/**
 * 添加收货地址
 */
public class AddDeliveryAddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Presence of this parcelable switches the screen into edit mode; delete and edit read its id.
     */
    public static final String EXTRA_DELIVERY_ADDRESS_BEAN = "DeliveryAddressBean";

    /**
     * Matched in onActivityResult to tell the area picker's result from others.
     */
    private final int REQUEST_PROVINCE = 100;

    private EditText et_name;

    private EditText et_cellPhone;

    private EditText et_address;

    private TextView tv_area;

    private CheckBox cb_defautl;

    private DeliveryAddressBean mDeliveryAddressBean;

    /**
     * Filled from the bean in edit mode or from the picker, and sent as separate request
     * parameters; tv_area only shows them joined by spaces.
     */
    private String mProvince;

    private String mCity;

    private String mRegion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_delivery_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_area = (TextView) findViewById(R.id.tv_area);
        cb_defautl = (CheckBox) findViewById(R.id.cb_defautl);
        findViewById(R.id.ll_area).setOnClickListener(this);
        findViewById(R.id.bt_save).setOnClickListener(this);
        findViewById(R.id.bt_del).setOnClickListener(this);
        findViewById(R.id.bt_edit).setOnClickListener(this);
        // A null result means add mode, which hides the default row and the edit/delete row and
        // shows only the save button.
        mDeliveryAddressBean = (DeliveryAddressBean) getIntent().getParcelableExtra(EXTRA_DELIVERY_ADDRESS_BEAN);
        if (null == mDeliveryAddressBean) {
            setTitle("添加收货地址");
            findViewById(R.id.rl_default).setVisibility(View.GONE);
            findViewById(R.id.v_default).setVisibility(View.GONE);
            findViewById(R.id.bt_save).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_edit).setVisibility(View.GONE);
        } else {
            setTitle("修改收货地址");
            findViewById(R.id.rl_default).setVisibility(View.VISIBLE);
            findViewById(R.id.v_default).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_save).setVisibility(View.GONE);
            findViewById(R.id.rl_edit).setVisibility(View.VISIBLE);
            et_name.setText(mDeliveryAddressBean.getName());
            et_cellPhone.setText(mDeliveryAddressBean.getPhone());
            mProvince = mDeliveryAddressBean.getProvince();
            mCity = mDeliveryAddressBean.getCity();
            mRegion = mDeliveryAddressBean.getRegion();
            tv_area.setText(mProvince + " " + mCity + " " + mRegion);
            et_address.setText(mDeliveryAddressBean.getAddress());
            // An isDef of 1 checks the box; any other value leaves it unchecked.
            cb_defautl.setChecked(1 == mDeliveryAddressBean.getIsDef());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                // Passes level 2 to the picker, whose result is read under provinceName, cityName
                // and areaName.
                startActivityForResult(new Intent(this, ProvinceActivity.class).putExtra("level", 2), REQUEST_PROVINCE);
                break;
            case R.id.bt_save:
                addDeliveryAddress();
                break;
            case R.id.bt_del:
                delDeliveryAddress();
                break;
            case R.id.bt_edit:
                editDeliveryAddress();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the previous selection and text
        // untouched.
        if (REQUEST_PROVINCE == requestCode && RESULT_OK == resultCode) {
            mProvince = data.getStringExtra("provinceName");
            mCity = data.getStringExtra("cityName");
            mRegion = data.getStringExtra("areaName");
            tv_area.setText(mProvince + " " + mCity + " " + mRegion);
        }
    }

    /**
     * Checks, in order, the name, the phone's presence, the phone's format, the area text and the
     * detailed address, showing only the first failing message. The request is sent with the
     * default flag as 1 or 0 only after every check passes.
     */
    public void addDeliveryAddress() {
        String name = et_name.getText().toString();
        if (VerifyUtils.isNull(name)) {
            CommonToast.show("请输入姓名");
            return;
        }
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(cellPhone)) {
            CommonToast.show("手机号格式错误");
        } else {
            String area = tv_area.getText().toString();
            // Checks the displayed text, not mProvince/mCity/mRegion, which are what the request
            // actually sends.
            if (VerifyUtils.isNull(area)) {
                CommonToast.show("请选择省市区");
            } else {
                String address = et_address.getText().toString();
                if (VerifyUtils.isNull(address)) {
                    CommonToast.show("请输入详细地址");
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().addDeliveryAddress(mHttpResultCallBack, name, cellPhone, mProvince, mCity, mRegion, address, cb_defautl.isChecked() ? 1 : 0);
                }
            }
        }
    }

    /**
     * Sends with no validation and no loading dialog, and reads mDeliveryAddressBean, which exists
     * only in edit mode, where the delete button's row is shown.
     */
    public void delDeliveryAddress() {
        HttpApi.getInstance().delDeliveryAddress(mHttpResultCallBack, mDeliveryAddressBean.getId());
    }

    /**
     * Same checks and order as addDeliveryAddress, plus the existing record's id so the server
     * updates that address instead of adding one.
     */
    public void editDeliveryAddress() {
        String name = et_name.getText().toString();
        if (VerifyUtils.isNull(name)) {
            CommonToast.show("请输入姓名");
            return;
        }
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(cellPhone)) {
            CommonToast.show("手机号格式错误");
        } else {
            String area = tv_area.getText().toString();
            if (VerifyUtils.isNull(area)) {
                CommonToast.show("请选择省市区");
            } else {
                String address = et_address.getText().toString();
                if (VerifyUtils.isNull(address)) {
                    CommonToast.show("请输入详细地址");
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().editDeliveryAddress(mHttpResultCallBack, name, cellPhone, mProvince, mCity, mRegion, address, cb_defautl.isChecked() ? 1 : 0, mDeliveryAddressBean.getId());
                }
            }
        }
    }

    /**
     * Forwards every tag that passes checkResult with no payload, so the tag alone tells
     * messageCallBack which request succeeded.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Each success tag shows a toast and finishes, so the caller gets control back; 10059 and
        // 10061 share the same saved text.
        switch (msg.what) {
            case 10059:
                CommonToast.show("保存成功");
                finish();
                break;
            case 10060:
                CommonToast.show("删除成功");
                finish();
                break;
            case 10061:
                CommonToast.show("保存成功");
                finish();
                break;
            default:
                break;
        }
    }

}
