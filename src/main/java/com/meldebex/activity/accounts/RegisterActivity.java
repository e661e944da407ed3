/*
 * Registers a new account by phone number. Tapping the get button first checks the number with
 * verifyCellPhone, and only a success reply to that check triggers the SMS code request. Every
 * HttpApi reply goes through httpResultCallBack, which stores the result field in mVerifyCode and
 * posts the status to mCommonHandler with the tag as what; messageCallBack then reacts per tag.
 * regist compares the typed code with mVerifyCode, so it only succeeds after the code request has
 * replied. A successful registration returns the phone and password to the caller with RESULT_OK.
 */
package com.meldebex.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.meldebex.activity.main.WebActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.ResultBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.CountDownButton;

/**
 * 注册界面
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Extra keys for the returned phone and password. LoginThirdActivity reuses them for its own
     * result, so changing a value changes what both screens send.
     */
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_PASSOWRD = "passowrd";
    private EditText et_cellPhone;
    private EditText et_verifyCode;
    private EditText et_password;
    private CountDownButton bt_get;
    private CheckBox cb_agree;

    /**
     * Filled from the result field of every reply. regist accepts the typed code only when it
     * equals this value, and a failed 10002 reply resets it to null.
     */
    private String mVerifyCode;
    private String mCellPhone;
    private String mPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    private void init() {
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_get = (CountDownButton) findViewById(R.id.bt_get);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        bt_get.setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.bt_regist).setOnClickListener(this);
        // Toggle that shows or hides the password text; it is handled in onCheckedChanged.
        CheckBox cb_look = (CheckBox) findViewById(R.id.cb_look);
        cb_look.setOnCheckedChangeListener(this);
        setTitle("注册");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get:
                verifyCellPhone();
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "协议内容");
                intent.putExtra("url", "https://app.example/android/sysh5/login/toProtocol?name=車仕");
                startActivity(intent);
                break;
            case R.id.bt_regist:
                regist();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // HideReturnsTransformationMethod shows the characters and PasswordTransformationMethod
        // masks them.
        if (isChecked) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after switching.
        et_password.setSelection(et_password.getText().length());
    }

    /*验证手机号是否注册--10001*/
    public void verifyCellPhone() {
        // Only the availability check is sent here. The code request follows from messageCallBack
        // when the 10001 reply succeeds, so a number that is already registered never receives a
        // code.
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(cellPhone)) {
            CommonToast.show("手机号格式错误");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().verifyCellPhone(cellPhone, this);
        }
    }

    /*验证码--10000*/
    public void getVerifyCode() {
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(cellPhone)) {
            CommonToast.show("手机号格式错误");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().getVerifyCode(cellPhone, this);
        }
    }

    /*注册--10002*/
    public void regist() {
        // Checks stop at the first failure: the phone is present and valid, the code equals
        // mVerifyCode, the password has 6 to 20 characters, and the agreement is ticked. A
        // 21-character password, for example, shows the length toast and nothing is sent.
        mCellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(mCellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(mCellPhone)) {
            CommonToast.show("手机号格式错误");
        } else {
            String verifyCode = et_verifyCode.getText().toString();
            if (VerifyUtils.isNull(verifyCode)) {
                CommonToast.show("请输入验证码");
            } else if (!verifyCode.equals(mVerifyCode)) {
                CommonToast.show("验证码错误");
            } else {
                mPassword = et_password.getText().toString();
                if (VerifyUtils.isNull(mPassword)) {
                    CommonToast.show("请输入密码");
                } else if (mPassword.length() < 6 || mPassword.length() > 20) {
                    CommonToast.show("密码长度为6-20位字符");
                } else if (!cb_agree.isChecked()) {
                    CommonToast.show("请同意协议");
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().regist(mCellPhone, mPassword, this);
                }
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        ResultBean resultBean = GsonUtils.jsonToResultBean(result);
        mVerifyCode = resultBean.getResult();
        mCommonHandler.obtainMessage(tag, resultBean.getStatus()).sendToTarget();
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            // A success locks the phone field and starts a 30-second countdown; any other status
            // shows the too-many-requests toast.
            case 10000:
                if ("success".equals(msg.obj)) {
                    CommonToast.show("发送成功");
                    et_cellPhone.setEnabled(false);
                    bt_get.setCountDown(30);
                } else {
                    CommonToast.show("验证码申请次数过多，请明天再试");
                }
                break;
            case 10001:
                // A success here means the number is free, so getVerifyCode requests a code for
                // the same field value.
                if ("success".equals(msg.obj)) {
                    getVerifyCode();
                } else {
                    CommonToast.show("手机号已注册");
                }
                break;
            case 10002:
                // On success, this finishes with RESULT_OK and puts the phone and password on the
                // original intent. A failure clears mVerifyCode, so a new code must be fetched
                // before retrying.
                if ("success".equals(msg.obj)) {
                    CommonToast.show("注册成功");
                    Intent intent = getIntent();
                    intent.putExtra(EXTRA_ACCOUNTS, mCellPhone);
                    intent.putExtra(EXTRA_PASSOWRD, mPassword);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    CommonToast.show("注册失败请重试");
                    mVerifyCode = null;
                }
                break;
        }

    }
}
