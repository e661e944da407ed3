/*
 * Second step of resetting the safety password. It requests an SMS code for the stored account
 * number and checks the entered code against the one the server returned, then moves on to
 * ReviseEntryPasswordActivity to draw a new gesture. The code is requested when the screen is
 * created and again from the countdown button; httpResultCallBack stores the returned code in
 * result1, which init() compares with the input. When the gesture screen reports DESCRODE_OK2, its
 * "date" extra is passed back to this screen's caller under the same result code.
 */
package com.meldebex.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.ResultBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.CountDownButton;

/**
 * <p>
 * 手机认证界面
 */

public class PhoneAttestationActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Same value as DESCRODE_OK2 in ReviseEntryPasswordActivity, which relays it up to this
     * screen.
     */
    private static final int DESCRODE_OK2 = 2017916;
    private CountDownButton mCDB;//短信发送
    private Button mButton;//提交认证
    private EditText mEdt;//验证码
    private TextView mtv;//已经向您的手机发送了一条验证短信
    private String result1;//返回验证码
    private String question;//密保问题
    private String answer;//密保答案

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_attestation);
        question = getIntent().getStringExtra("question");
        // answer is later forwarded as "Newanswer", which sends the gesture screen down its
        // request-code-2 path.
        answer = getIntent().getStringExtra("answer");
        initView();
        initDate();
    }

    private void initDate() {
        // The countdown length is set again before every request, including resends from the
        // button.
        mCDB.setCountDown(60);
        mCommonLoadDialog.show();
        // The number comes from the "accounts" preference, the same value shown in the message
        // text.
        HttpApi.getInstance().getVerifyCode(SPSettings.getString("accounts", ""), this);
    }

    private void initView() {
        setTitle("重置安全密码（2/2）");
        mtv = (TextView) findViewById(R.id.tv_phone_name);
        mEdt = (EditText) findViewById(R.id.edt_phone_news);
        mCDB = (CountDownButton) findViewById(R.id.bt_phone_new);
        mButton = (Button) findViewById(R.id.bt_phone_tj);
        mCDB.setOnClickListener(this);
        mButton.setOnClickListener(this);
        mtv.setText("我们已经向您的手机：" + SPSettings.getString("accounts", "") + ",发送了一条验证短信");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_phone_new:
                initDate();
                break;
            case R.id.bt_phone_tj:
                if (init()) {
                    // Request code 1 is the only one onActivityResult reacts to.
                    startActivityForResult(new Intent(this, ReviseEntryPasswordActivity.class).putExtra("Newanswer", answer), 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a null data intent, leaves this screen open.
        if ((requestCode == 1) && (resultCode == DESCRODE_OK2)) {
            if (data != null) {
                String date = data.getExtras().getString("date");
                Intent intent = new Intent();
                intent.putExtra("date", date);
                setResult(DESCRODE_OK2, intent);
                finish();
            }
        }
    }

    private boolean init() {
        // Emptiness is checked first so that an empty input gets its own message rather than the
        // mismatch one.
        if (TextUtils.isEmpty(mEdt.getText().toString().trim())) {
            CommonToast.show("验证码为空");
            return false;
        }

        // 验证码尚未返回时 result1 为 null
        if (!mEdt.getText().toString().trim().equals(result1)) {
            // The comparison uses the trimmed input, so surrounding spaces are ignored but the
            // content must match exactly.
            CommonToast.show("验证码输入有误");
            return false;
        }
        return true;
    }
    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
                // Tag 10000 is the code-request reply; each resend overwrites result1, so only the
                // latest code is accepted.
                if (tag == 10000) {
                    ResultBean resultBean = GsonUtils.jsonToResultBean(result);
                    result1 = resultBean.getResult();
                    mCommonHandler.sendEmptyMessage(tag);

            }
        }



    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10000) {
        }
    }
}
