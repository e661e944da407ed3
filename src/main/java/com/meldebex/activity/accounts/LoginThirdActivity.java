/*
 * Links a third-party sign-in to a phone-number account. The user enters a phone number, requests
 * an SMS code, then types the code and a password; the screen either binds at once or registers
 * the number first and binds afterwards. The third-party account's details arrive as intent extras
 * and are read once in onCreate. Each HttpApi reply passes through httpResultCallBack, which
 * parses it and posts its status to mCommonHandler with the tag as what; messageCallBack switches
 * on that tag to chain the next request or update the UI. registBind depends on mVerifyCode from
 * the 10000 reply and on isRegist from later replies, so the code request must finish first.
 */
package com.meldebex.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.activity.main.WebActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.LoginBean;
import com.meldebex.bean.ResultBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.CountDownButton;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginThirdActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Intent extra keys the caller uses to pass the third-party id, type, avatar URL and nickname;
     * id and type are sent unchanged with every bindThirdLogin call.
     */
    public static final String EXTRA_THIRD_PARTY_ID = "thirdpartyId";
    public static final String EXTRA_THIRD_PARTY_TYPE = "thirdpartyType";
    public static final String EXTRA_THIRD_HEADER = "thirdpartyHeader";
    public static final String EXTRA_THIRD_NICKNAME = "thirdpartyNickname";
    private CircleImageView civ_header;
    private TextView tv_name;
    private EditText et_cellPhone;
    private EditText et_verifyCode;
    private EditText et_password;
    private CountDownButton bt_get;
    private CheckBox cb_agree;

    /**
     * Taken from the result field of the 10000 reply. registBind accepts the typed code only if it
     * equals this value, so it stays null until a code has been fetched, and a failed 10002 reply
     * clears it again.
     */
    private String mVerifyCode;
    private String mCellPhone;
    private String mPassword;
    /**
     * When true, registBind binds straight away with the typed password. When false (the default,
     * and after a success on 10001) it calls regist first and binds only after the 10002 reply
     * succeeds. A non-success on 10001 or 10076 sets it to true.
     */
    private boolean isRegist;
    private String mThirdpartyId;
    private String mThirdpartyType;
    /**
     * Prompts shown by messageCallBack: 0 on a non-success 10076 reply, 1 after a success on 10001
     * to ask for a new 6-20 character password, and 2 after a non-success on 10001 to ask for the
     * existing app password.
     */
    private CommonHintDialog mCommonHintDialog0;
    private CommonHintDialog mCommonHintDialog1;
    private CommonHintDialog mCommonHintDialog2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_third);
        civ_header = (CircleImageView) findViewById(R.id.civ_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_verifyCode = (EditText) findViewById(R.id.et_verifyCode);
        et_password = (EditText) findViewById(R.id.et_password);
        bt_get = (CountDownButton) findViewById(R.id.bt_get);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        mCommonHintDialog0 = new CommonHintDialog(this, "此账号已绑定其他第三方账号，请返回登录页面进行登录", "确定", null);
        mCommonHintDialog1 = new CommonHintDialog(this, "请在下方密码输入框输入6-20位新密码", "确定", null);
        mCommonHintDialog2 = new CommonHintDialog(this, "请在下方密码输入框输入車仕app登录密码", "确定", null);
        findViewById(R.id.bt_get).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        // Avatar and nickname are optional extras and are skipped when absent; if the avatar fails
        // to load, Picasso shows the default header image instead.
        String header = getIntent().getStringExtra(EXTRA_THIRD_HEADER);
        if (header != null) {
            Picasso.with(this).load(header)
                    .placeholder(R.mipmap.ic_default_header)
                    .error(R.mipmap.ic_default_header)
                    .into(civ_header);
        }
        String nickName = getIntent().getStringExtra(EXTRA_THIRD_NICKNAME);
        if (nickName != null) {
            tv_name.setText(nickName);
        }
        setTitle("手机验证");
        // Read once here and reused by every bindThirdLogin call; they stay null if the caller
        // omitted them.
        mThirdpartyId = getIntent().getStringExtra(EXTRA_THIRD_PARTY_ID);
        mThirdpartyType = getIntent().getStringExtra(EXTRA_THIRD_PARTY_TYPE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ok:
                registBind();
                break;
            case R.id.bt_get:
                getVerifyCode();
                break;
            case R.id.tv_protocol:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "协议内容");
                intent.putExtra("url", "https://app.example/android/sysh5/login/toProtocol?name=車仕");
                startActivity(intent);
                break;
        }
    }

    /*发送验证码--10000*/
    public void getVerifyCode() {
        // After validating the phone number, this sends two requests at once: the SMS code (reply
        // tag 10000) and queryBindThridByMember for the same number. mCellPhone is kept because
        // later replies reuse it.
        mCellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(mCellPhone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(mCellPhone)) {
            CommonToast.show("手机号格式错误");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().getVerifyCode(mCellPhone, this);
            HttpApi.getInstance().queryBindThridByMember(this, mCellPhone);
        }
    }

    /*注册或绑定第三方账号*/
    public void registBind() {
        // Checks run in order and stop at the first failure: the phone is present and well formed,
        // the code is present and equals mVerifyCode, the password has at least 6 characters, and
        // the agreement is ticked. For example, a correct code with a 5-character password only
        // shows the length toast and sends nothing.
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
                } else if (mPassword.length() < 6) {
                    CommonToast.show("密码至少6位");
                } else if (!cb_agree.isChecked()) {
                    CommonToast.show("请同意协议");
                } else {
                    // With isRegist true, the typed password goes straight to bindThirdLogin.
                    // Otherwise the number is registered first, and the bind is sent from the
                    // 10002 branch of messageCallBack.
                    if (isRegist) {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().bindThirdLogin(this, mThirdpartyId, mThirdpartyType, mCellPhone, mPassword, BaseApplication.getDeviceId_2());
                    } else {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().regist(mCellPhone, mPassword, this);
                    }
                }
            }
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Tags 10076, 10000, 10001 and 10002 forward only the reply's status string; any other tag
        // must pass checkResult before it is handled.
        if (tag == 10076) {
            ResultBean resultBean = GsonUtils.jsonToResultBean(result);
            mCommonHandler.obtainMessage(tag, resultBean.getStatus()).sendToTarget();
        } else if (tag == 10000) {
            ResultBean resultBean = GsonUtils.jsonToResultBean(result);
            // Stores the server-supplied code that registBind compares against.
            mVerifyCode = resultBean.getResult();
            mCommonHandler.obtainMessage(tag, resultBean.getStatus()).sendToTarget();
        } else if (tag == 10001) {
            ResultBean resultBean = GsonUtils.jsonToResultBean(result);
            mCommonHandler.obtainMessage(tag, resultBean.getStatus()).sendToTarget();
        } else if (tag == 10002) {
            ResultBean resultBean = GsonUtils.jsonToResultBean(result);
            mCommonHandler.obtainMessage(tag, resultBean.getStatus()).sendToTarget();
        } else if (checkResult(tag, result)) {
            switch (tag) {
                // Saves the phone and password to SPSettings and the parsed login data to
                // SPAccounts here, before messageCallBack returns them and finishes the screen.
                case 10072:/*登录成功，保存用户名和密码*/
                    SPSettings.put("accounts", mCellPhone);
                    SPSettings.put("password", mPassword);
                    LoginBean loginBean = GsonUtils.jsonToBean(result, LoginBean.class);
                    SPAccounts.putLoginInfo(loginBean);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10076:
                // Any status other than "success" marks the number for direct binding and shows
                // dialog 0. On success the number is checked next with verifyCellPhone, whose
                // 10001 reply then sets isRegist.
                if (!"success".equals(msg.obj)) {
                    isRegist = true;
                    mCommonHintDialog0.show();
                } else {
                    HttpApi.getInstance().verifyCellPhone(mCellPhone, this);
                }
                break;
            case 10000:
                if ("success".equals(msg.obj)) {
                    CommonToast.show("发送成功");
                    et_cellPhone.setEnabled(false);
                    // Locks the phone field so the fetched code stays tied to mCellPhone, and
                    // starts a 30-second countdown on the get button.
                    bt_get.setCountDown(30);
                } else {
                    CommonToast.show("验证码申请次数过多，请明天再试");
                }
                break;
            case 10001:
                if ("success".equals(msg.obj)) {/*手机号未注册，提示输入新密码*/
                    isRegist = false;
                    mCommonHintDialog1.show();
                } else {
                    isRegist = true;
                    mCommonHintDialog2.show();
                }
                break;
            case 10002:
                // After a successful registration, the same phone and password are bound to the
                // third-party id. A failure clears mVerifyCode, so the user must request a new
                // code before retrying.
                if ("success".equals(msg.obj)) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().bindThirdLogin(this, mThirdpartyId, mThirdpartyType, mCellPhone, mPassword, BaseApplication.getDeviceId_2());
                } else {
                    CommonToast.show("验证失败请重试");
                    mVerifyCode = null;
                }
                break;
            case 10072:
                CommonToast.show("验证成功");
                // Returns the phone and password to the caller on the original intent, using
                // RegisterActivity's extra keys.
                Intent intent = getIntent();
                intent.putExtra(RegisterActivity.EXTRA_ACCOUNTS, mCellPhone);
                intent.putExtra(RegisterActivity.EXTRA_PASSOWRD, mPassword);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
