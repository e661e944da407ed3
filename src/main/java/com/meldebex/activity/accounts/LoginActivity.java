/*
 * Runs the sign-in screen, offering phone-and-password login plus QQ and WeChat login, and on
 * success logs into the IM kit and opens HomeActivity. Password login calls HttpApi.login, and its
 * reply comes back through httpResultCallBack under tag 10003. WeChat login arrives as an
 * ACTION_WXLOGIN_SUCCESS broadcast with a code, which goes through getWxLoginResult (tag 10074)
 * and getWxUserInfo (tag 10075) to checkThirdLogin. QQ login runs through mIUiListener0 and then
 * mIUiListener1 to the same checkThirdLogin call. The fields mOpenID, mType, mHeader and mNickName
 * carry data between these asynchronous steps. The messageCallBack method switches on the same
 * tags to take the next step.
 */
package com.meldebex.activity.accounts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.LoginBean;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.net.HttpApi;
import com.meldebex.net.ThirdPartyApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LogUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.taobao.openimui.sample.NotificationInitSampleHelper;
import com.taobao.openimui.sample.UserProfileSampleHelper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, checkbox and HTTP-result listener, so every HttpApi call made here with
 * this as callback returns to httpResultCallBack.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener, OkHttpWrapper.HttpResultCallBack {

    /**
     * These request codes tell apart the three screens started for a result; onActivityResult
     * hands any other code to the Tencent SDK.
     */
    private final int REQUEST_REGIST=100;
    private final int REQUEST_FIND_PASSWORD=200;
    private final int REQUEST_LOGIN_THIRDS =300;

    private Button bt_login;
    private EditText et_cellPhone;
    private EditText et_password;
    private TextView tv_forget;
    private TextView tv_regist;

    private String mCellPhone;
    private String mPassword;

    /**
     * Filled in during a third-party login and read by later steps: mType is "qq" or "wx"
     * depending on which path set it, and mOpenID and mType are sent to checkThirdLogin.
     */
    private String mToken;
    private String mOpenID;
    private String mType;

    /**
     * Profile data forwarded to LoginThirdActivity; both stay null until a QQ or WeChat profile
     * reply sets them.
     */
    private String mHeader;
    private String mNickName;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in init, which runs once per onCreate.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void init() {
        bt_login= (Button) findViewById(R.id.bt_login);
        et_cellPhone = (EditText) findViewById(R.id.et_cellPhone);
        et_password = (EditText) findViewById(R.id.et_password);

        tv_forget = (TextView) findViewById(R.id.tv_forget);
        tv_regist = (TextView) findViewById(R.id.tv_regist);

        bt_login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_regist.setOnClickListener(this);

        CheckBox cb_look= (CheckBox) findViewById(R.id.cb_look);
        cb_look.setOnCheckedChangeListener(this);

        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_we_chat).setOnClickListener(this);

        //通知友盟发布应用登陆注销
        MobclickAgent.onProfileSignOff();


        // Prefills the fields from saved settings; with nothing saved the default "" puts the
        // cursor at 0, otherwise it lands after the last character.
        mCellPhone = SPSettings.getString("accounts", "");
        et_cellPhone.setText(mCellPhone);
        et_cellPhone.setSelection(mCellPhone.length());

        mPassword = SPSettings.getString("password", "");
        et_password.setText(mPassword);
        et_password.setSelection(mPassword.length());
        // The WeChat authorization result reaches this screen as a broadcast rather than through
        // onActivityResult.
        IntentFilter filter=new IntentFilter("ACTION_WXLOGIN_SUCCESS");
        registerReceiver(mBroadcastReceiver,filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped here, so nothing is refilled and nothing is
        // passed to Tencent.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case REQUEST_REGIST:
                    // Register and find-password both return the account under "accounts" and the
                    // password under "passowrd", and those keys must match what those screens put.
                    et_cellPhone.setText(data.getStringExtra("accounts"));
                    et_cellPhone.setSelection(et_cellPhone.getText().length());
                    et_password.setText(data.getStringExtra("passowrd"));

                    break;
                case REQUEST_FIND_PASSWORD:
                    et_cellPhone.setText(data.getStringExtra("accounts"));
                    et_cellPhone.setSelection(et_cellPhone.getText().length());
                    et_password.setText(data.getStringExtra("passowrd"));
                    break;
                // A successful return from LoginThirdActivity finishes the third-party login the
                // same way a direct login does: IM login, then HomeActivity.
                case REQUEST_LOGIN_THIRDS:
                    loginIm();
                    startActivity(new Intent(LoginActivity.this,HomeActivity.class));
                    finish();

                    break;
                default:
                    // Lets the QQ SDK deliver its authorization result to mIUiListener0.
                    Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener0);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_forget:
                startActivityForResult(new Intent(this,ForgetPasswordActivity.class),REQUEST_FIND_PASSWORD);
                break;
            case R.id.tv_regist:
                startActivityForResult(new Intent(this,RegisterActivity.class),REQUEST_REGIST);
                break;
            case R.id.bt_login:
               login();
                break;
            case R.id.tv_we_chat:
                // No callback is passed, so the result comes back only through mBroadcastReceiver.
                ThirdPartyApi.wxLogin("snsapi_userinfo","snsapi_userinfo");
                break;
            case R.id.tv_qq:
                ThirdPartyApi.qqLogin(this,"all",mIUiListener0);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        et_password.setSelection(et_password.getText().length());
    }

    /**
     * Checks the phone first and the password only after it, so at most one toast shows. The
     * request is sent only when both are non-empty. The + "" turns the getDeviceId_2 value into a
     * String.
     */
    private void login() {
        mCellPhone = et_cellPhone.getText().toString();
        if (VerifyUtils.isNull(mCellPhone)) {
            CommonToast.show("请输入手机号");
        } else {
            mPassword = et_password.getText().toString();
            if (VerifyUtils.isNull(mPassword)) {
                CommonToast.show("请输入密码");
            } else {
                mCommonLoadDialog.show();
                HttpApi.getInstance().login(mCellPhone, mPassword, BaseApplication.getDeviceId_2()+"", this);
            }
        }
    }

    //QQ登录回调
    private IUiListener mIUiListener0=new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // A ret other than 0 ends the QQ flow silently, because neither error callback does
            // anything.
            JSONObject jo= (JSONObject) o;
            LogUtils.showResult("QQ登录授权信息==",jo+"");
            int ret = jo.optInt("ret");
            if(ret==0){
                mType = "qq";
                mOpenID = jo.optString("openid");
                String token = jo.optString("access_token");
                String expires = jo.optString("expires_in");
                // Stores the openid and token on the shared Tencent instance so that the UserInfo
                // built from getQQToken is authorized for the profile request.
                BaseApplication.getTencent().setOpenId(mOpenID);
                BaseApplication.getTencent().setAccessToken(token,expires);
                UserInfo qqUserInfo = new UserInfo(LoginActivity.this, BaseApplication.getTencent().getQQToken());
                qqUserInfo.getUserInfo(mIUiListener1);

            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };
    private IUiListener mIUiListener1=new IUiListener() {
        @Override
        public void onComplete(Object o) {
            JSONObject jo= (JSONObject) o;
            LogUtils.showResult("QQ登录用户信息==",jo+"");
            int ret = jo.optInt("ret");
            // checkThirdLogin runs even when ret is not 0; in that case mHeader and mNickName keep
            // their earlier values.
            if(ret==0){
                mHeader = jo.optString("figureurl_qq_2");
                mNickName = jo.optString("nickname");
            }
            mCommonLoadDialog.show();
            HttpApi.getInstance().checkThirdLogin(LoginActivity.this,mOpenID,mType,BaseApplication.getDeviceId_2());
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };


    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Tags 10074 and 10075 skip checkResult and are parsed directly. A parse failure is only
        // printed and no message is sent, so the WeChat flow stops at that point.
        if(tag==10074){
            try {
                JSONObject jo=new JSONObject(result);
                // getString throws when a key is missing, so a reply without access_token or
                // openid also ends in the catch.
                mToken = jo.getString("access_token");
                mOpenID = jo.getString("openid");
                mType = "wx";
                mCommonHandler.sendEmptyMessage(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else  if(tag==10075){
            try {
                JSONObject jo=new JSONObject(result);
                // optString returns "" for missing keys, so a reply without profile fields still
                // moves on to checkThirdLogin.
                mHeader = jo.optString("headimgurl");
                mNickName = jo.optString("nickname");
                mCommonHandler.sendEmptyMessage(tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // Every other tag must pass checkResult before it is handled; unknown tags that pass
            // are ignored.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10003:
                        MobclickAgent.onProfileSignIn(mCellPhone);
                        // Saves the account and password so the next init prefills them;
                        // SPAccounts receives the login info that loginIm later reads the
                        // "huanxin" account from.
                        SPSettings.put("accounts", mCellPhone);
                        SPSettings.put("password", mPassword);
                        LoginBean loginBean = GsonUtils.jsonToBean(result, LoginBean.class);
                        SPAccounts.putLoginInfo(loginBean);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 10071:
                        LoginBean thirdloginBean = GsonUtils.jsonToBean(result, LoginBean.class);
                        // Login info is stored only when AppSid is non-empty. The bean itself goes
                        // in the message because messageCallBack branches on the same AppSid.
                        if (!VerifyUtils.isNull(thirdloginBean.getAppSid())) {
                            SPAccounts.putLoginInfo(thirdloginBean);
                            SPSettings.put("accounts", thirdloginBean.getAccount());

                        }
                        mCommonHandler.obtainMessage(tag,thirdloginBean).sendToTarget();

                        break;
                    case 9999999:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case 10003:
                loginIm();
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                finish();
                break;
            // This tag only repeats the IM login and keeps the user on this screen.
            case 9999999:
                loginIm();
                break;
            case 10071:
                LoginBean thirdloginBean= (LoginBean) msg.obj;
                // An empty AppSid sends the collected openid, type and profile to
                // LoginThirdActivity; its RESULT_OK then comes back as REQUEST_LOGIN_THIRDS.
                if(!VerifyUtils.isNull(thirdloginBean.getAppSid())){
                    loginIm();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    finish();
                }else {
                    Intent intent=new Intent(this, LoginThirdActivity.class);
                    intent.putExtra("thirdpartyHeader",mHeader);
                    intent.putExtra("thirdpartyNickname",mNickName);
                    intent.putExtra("thirdpartyId",mOpenID);
                    intent.putExtra("thirdpartyType",mType);
                    startActivityForResult(intent,REQUEST_LOGIN_THIRDS);
                }

                break;
            case 10074:
                // Second WeChat step: fetches the profile with the token and openid saved under
                // tag 10074.
                mCommonLoadDialog.show();
                HttpApi.getInstance().getWxUserInfo(this,mToken,mOpenID);
                break;
            case 10075:
                mCommonLoadDialog.show();

                HttpApi.getInstance().checkThirdLogin(this,mOpenID,mType,BaseApplication.getDeviceId_2());
                break;
        }
    }

    private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code from the broadcast is exchanged through getWxLoginResult, and
            // httpResultCallBack handles that reply under tag 10074.
            String code=intent.getStringExtra("EXTRA_CODE");
            HttpApi.getInstance().getWxLoginResult(LoginActivity.this,code,"YOUR_WX_APP_ID","YOUR_WX_APP_SECRET");
        }
    };
    /**
     * Logs out of any current IM session before it initializes the kit and logs in again, so a
     * repeated call does not stack sessions. The account comes from SPAccounts "huanxin" and is ""
     * when nothing was saved.
     */
    public void loginIm(){
        final LoginSampleHelper loginHelper=LoginSampleHelper.getInstance();
        loginHelper.loginOut_Sample();
        String imAccount = SPAccounts.getString("huanxin","");
        LoginSampleHelper.getInstance().initIMKit(imAccount, "YOUR_IM_APP_KEY");
        UserProfileSampleHelper.initProfileCallback();
        NotificationInitSampleHelper.init();
        LogUtils.showResult("IM帐号",imAccount);
        loginHelper.login_Sample(imAccount, "YOUR_IM_PASSWORD", "YOUR_IM_APP_KEY", new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                LogUtils.showResult("登录IM成功",arg0.toString());
            }
            @Override
            public void onProgress(int arg0) {
            }
            @Override
            public void onError(int errorCode, String desc) {
                // Error 1 asks the server to register an IM account for the saved account, or for
                // mCellPhone when none is saved. Codes 2, 6, 41 and 42 are ignored, and any other
                // code is logged with its description.
                if(errorCode==1){
                 HttpApi.getInstance().registIm(SPSettings.getString("accounts", mCellPhone),LoginActivity.this);
                }else if(errorCode==2||errorCode==42||errorCode==41||errorCode==6){

                }
                    else{
                    LogUtils.showResult("登录IM失败 错误码：",errorCode+"");
                    LogUtils.showResult("登录IM失败 错误码：",desc);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Besides closing this screen, back finishes every activity tracked by ActivityManager,
        // which leaves the app's activity stack.
        ActivityManager.getInstance().finishAllActivity();
    }
}
