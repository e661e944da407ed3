/*
 * Lets a user reset a password by phone number. Pressing the get button checks the number locally,
 * then sends a lookup request. Each HTTP response arrives in httpResultCallBack, which stores the
 * response's result as the expected code and forwards its tag and status through mCommonHandler to
 * messageCallBack. There the status decides whether a code is requested, the button starts
 * counting down, or the activity finishes. Pressing OK validates the phone, code and both password
 * fields locally before sending the reset request; a successful reset returns the phone and new
 * password to the caller as result extras.
 */
package com.meldebex.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.ResultBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.CountDownButton;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OkHttpWrapper.HttpResultCallBack {
    private EditText et_cellPhone, et_verifyCode, et_password, et_password2;
    private CountDownButton bt_get;
    /**
     * Keys under which the phone number and new password are put on the result intent.
     */
    public static final String EXTRA_ACCOUNTS = "accounts";
    public static final String EXTRA_PASSOWRD = "passowrd";
    /**
     * Set in findPassword and read back when the reset succeeds, to fill the result extras.
     */
    private String mCellPhone;//手机号
    private String mVerifyCode;//验证码
    private String mPassword;//密码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        init();
    }

    private void init() {
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password2 = (EditText) findViewById(R.id.et_password2);
        bt_get = (CountDownButton) findViewById(R.id.bt_get);
        // Both buttons share onClick, which dispatches on the view id.
        bt_get.setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        ((CheckBox) findViewById(R.id.cb_look)).setOnCheckedChangeListener(this);
        ((CheckBox) findViewById(R.id.cb_look2)).setOnCheckedChangeListener(this);
        setTitle("重置密码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                findPassword();
                break;
            case R.id.bt_get:
                verifyCellPhone();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_look:
                if (isChecked)
                    et_password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 设置成明文
                else
                    et_password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 设置成密文
                // Moves the cursor to the end of the text after the display mode changes.
                et_password.setSelection(et_password.getText().length());
                break;
            case R.id.cb_look2:
                if (isChecked)
                    et_password2.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 设置成明文
                else
                    et_password2.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 设置成密文
                et_password2.setSelection(et_password2.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * 验证手机号码是否注册
     */
    public void verifyCellPhone() {
        String cellPhone = et_cellPhone.getText().toString();
        // Empty input is reported first, then the format check, so only a well-formed number
        // reaches the server.
        if (VerifyUtils.isNull(cellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (VerifyUtils.isCellPhone(cellPhone)) {
            mCommonLoadDialog.show();
            HttpApi.getInstance().verifyCellPhone(cellPhone, this);

        } else {
            CommonToast.show("手机号格式错误");
        }
    }

    /**
     * 找回密码
     */
    public void findPassword() {
        mCellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(mCellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (VerifyUtils.isCellPhone(mCellPhone)) {
            String verifyCode = et_verifyCode.getText().toString();
            if (VerifyUtils.isNull(verifyCode)) {
                CommonToast.show("请输入验证码");
            } else if (!verifyCode.equals(mVerifyCode)) {
                CommonToast.show("验证码错误");
            } else {
                mPassword = et_password.getText().toString();
                // Only this second field is trimmed, so "secret1 " against "secret1" counts as a
                // mismatch.
                String mTwePsssword = et_password2.getText().toString().trim();
                if (TextUtils.isEmpty(mPassword)) {
                    CommonToast.show("请输入新密码");
                } else if (mPassword.length() < 6 || mPassword.length() > 20) {
                    CommonToast.show("请设置新密码的长度为6-20个字符");
                } else if (TextUtils.isEmpty(mTwePsssword)) {
                    CommonToast.show("请再次输入新密码");
                } else if (!mPassword.equals(mTwePsssword)) {
                    CommonToast.show("两次密码输入不一致");
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().findPassword(this, mCellPhone, mPassword);
                }
            }
        } else {
            CommonToast.show("手机号格式错误");
        }
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        String cellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(cellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (VerifyUtils.isCellPhone(cellPhone)) {
            mCommonLoadDialog.show();
            HttpApi.getInstance().getVerifyCodeFind(cellPhone, this);

        } else {
            CommonToast.show("手机号格式错误");
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        ResultBean resultBean = GsonUtils.jsonToResultBean(result);
        // Overwritten by every response, whichever request it answers.
        mVerifyCode = resultBean.getResult();
        // The message's what is the request tag and its obj the status string, both read in
        // messageCallBack.
        mCommonHandler.obtainMessage(tag, resultBean.getStatus()).sendToTarget();
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10001:
                // Comparing from the literal side keeps a null status on the else branch.
                if ("success".equals(msg.obj)) {
                    CommonToast.show("手机号未注册");
                } else {
                    // Any status other than "success" here calls getVerifyCode, which re-reads and
                    // re-checks the phone field before requesting a code.
                    getVerifyCode();
                }
                break;
            case 10018:
                if ("success".equals(msg.obj)) {
                    CommonToast.show("发送成功");
                    // Locks the number the code was sent to and starts the button countdown at 30.
                    et_cellPhone.setEnabled(false);
                    bt_get.setCountDown(30);
                } else
                    CommonToast.show("验证码申请次数过多，请明天再试");
                break;
            case 10019:
                if ("success".equals(msg.obj)) {
                    CommonToast.show("修改成功");
                    // Reuses the launching intent as the result, so the caller gets its own extras
                    // back plus these two.
                    Intent intent = getIntent();
                    intent.putExtra(EXTRA_ACCOUNTS, mCellPhone);
                    intent.putExtra(EXTRA_PASSOWRD, mPassword);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    CommonToast.show("修改失败请重试");
                    // Clearing the stored code makes findPassword reject every code until a new
                    // response sets it again.
                    mVerifyCode = null;
                }
                break;
            default:
                break;
        }
    }
}
