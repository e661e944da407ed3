/*
 * Collects a gesture password on a LockView and routes it according to the intent extras. When
 * neither "serialNo" nor "home" is present, the drawn gesture goes to
 * ReviseEntryPasswordToActivity with request code 2, 1 or 3, depending on whether "Newanswer" or
 * "NewPassword" arrived. Otherwise the gesture is checked against the server through
 * CheckUpSefePassword. onActivityResult relays the child's "date" to this screen's caller under
 * DESCRODE_OK or DESCRODE_OK2, or for code 3 opens SafePasswordSetUpActivity. After a successful
 * server check, messageCallBack opens SafePasswordSetUpActivity, returns DESCRODE_OK4 with "home",
 * or opens ConcealSetUpActivity.
 */
package com.meldebex.activity.safesetup;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.LockView;
import com.google.gson.Gson;

import java.util.List;

/**
 * <p>
 * 登录密码修改手势密码
 */

public class ReviseEntryPasswordActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private static final int DESCRODE_OK = 2017915;
    /**
     * Same value as in PhoneAttestationActivity, which passes it on to its own caller.
     */
    private static final int DESCRODE_OK2 = 2017916;
    private static final int DESCRODE_OK3 = 2017917;
    private static final int DESCRODE_OK4 = 2017918;
    private TextView tv_wj_psd,tv_chishu_biaoti;
    private LockView mLkv;
    private String strPassword;
    private String question;
    private String answer;
    private String serialNo;
    private String newPassword;
    private PublishBean publishBean;
    private String newanswer;
    private String home;
    private String biaoshi;
    private String ReviseEntry;
    private String carcontrol;
    boolean bs=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        serialNo = getIntent().getStringExtra("serialNo");
        newPassword = getIntent().getStringExtra("NewPassword");
        answer = getIntent().getStringExtra("answer");
        question = getIntent().getStringExtra("question");
        newanswer=getIntent().getStringExtra("Newanswer");
        home=getIntent().getStringExtra("home");
        biaoshi=getIntent().getStringExtra("biaoshi");
        ReviseEntry=getIntent().getStringExtra("ReviseEntry");
        carcontrol=getIntent().getStringExtra("carcontrol");
        initView();
        // This is the same test used in initView and onDrawFinished: setting a new gesture when
        // both extras are empty, otherwise verifying an existing one.
        if((TextUtils.isEmpty(serialNo))&&(TextUtils.isEmpty(home))){
        setTitle("设定安全密码");}
        else {
            setTitle("验证安全密码");
        }
    }

    private void initView() {
        tv_chishu_biaoti=(TextView) findViewById(R.id.tv_chishu_biaoti);
        tv_wj_psd = (TextView) findViewById(R.id.tv_wj_psd);
        tv_wj_psd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_wj_psd.setOnClickListener(this);
        // The forgot-password link appears only in verify mode.
        if((!TextUtils.isEmpty(serialNo))||(!TextUtils.isEmpty(home))){
        tv_wj_psd.setVisibility(View.VISIBLE);}
        mLkv = (LockView) findViewById(R.id.lckview);
        mLkv.setOnDrawFinishedListener(new LockView.OnDrawFinishedListener() {
            @Override
            public boolean onDrawFinished(List<Integer> passPositions) {
                // LockView positions are zero-based, so each one is shifted by one; for example,
                // positions 0, 4, 8, 5 give "1596".
                StringBuilder sb = new StringBuilder();
                for (Integer i : passPositions) {
                    sb.append(i + 1);
                }
                strPassword = sb.toString();
                // A gesture with fewer than four characters shows a toast and is rejected; an
                // empty one is rejected silently.
                boolean valid = initpd(strPassword);
                if (valid) {
                    if((TextUtils.isEmpty(serialNo))&&(TextUtils.isEmpty(home))) {
                        // "Newanswer" is checked before "NewPassword", so if both are present,
                        // request code 2 wins.
                        if (!TextUtils.isEmpty(newanswer)) {
                            startActivityForResult(new Intent(ReviseEntryPasswordActivity.this, ReviseEntryPasswordToActivity.class).
                                    putExtra("strPassword", strPassword).putExtra("newanswer", newanswer), 2);
                        }
                        else
                            if (!TextUtils.isEmpty(newPassword)) {
                                startActivityForResult(new Intent(ReviseEntryPasswordActivity.this, ReviseEntryPasswordToActivity.class).
                                        putExtra("strPassword", strPassword).putExtra("newPassword", newPassword), 1);
                            } else {
                                startActivityForResult(new Intent(ReviseEntryPasswordActivity.this, ReviseEntryPasswordToActivity.class).
                                        putExtra("strPassword", strPassword), 3);
                            }
                    }else {
                        mCommonLoadDialog.show();
                        // sb.toString() equals strPassword here; strPassword is kept so
                        // messageCallBack can forward it after success.
                        HttpApi.getInstance().CheckUpSefePassword(ReviseEntryPasswordActivity.this, sb.toString());
                    }
                }
                // The same validity flag is returned to the listener's caller in LockView.
                return valid;
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 only relay the child's "date" upward under the matching result code; other
        // result codes leave this screen open.
        if (requestCode == 1) {
            if (resultCode == DESCRODE_OK) {
                if (data != null) {
                    String date = data.getExtras().getString("date");
                    Intent intent = new Intent();
                    intent.putExtra("date", date);
                    setResult(DESCRODE_OK, intent);

                    finish();
                }
            }

        }else if (requestCode == 2) {
            if (resultCode == DESCRODE_OK2) {
                if (data != null) {
                    String date = data.getExtras().getString("date");
                    Intent intent = new Intent();
                    intent.putExtra("date", date);
                    setResult(DESCRODE_OK2, intent);
                    finish();
                }
            }
        }else if (requestCode == 3) {
            if (resultCode == DESCRODE_OK3) {
                if (data != null) {
                    String date = data.getExtras().getString("date");
                    // For code 3, the safety-password setup screen opens only when no "carcontrol"
                    // extra came in; either way this screen finishes.
                    if(TextUtils.isEmpty(carcontrol)){
                    startActivity(new Intent(ReviseEntryPasswordActivity.this, SafePasswordSetUpActivity.class).
                            putExtra("strPassword", date));}
                    finish();
                }
            }
        }
    }

    private boolean initpd(String strPassword) {
        if (!TextUtils.isEmpty(strPassword)) {
            if (strPassword.length() < 4) {
                CommonToast.show("请设置四个点的手势密码");
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wj_psd:
                // Passes on the question and answer this screen received, then finishes so that
                // Back does not return here.
                startActivity(new Intent(this,SetUpPpreventActivity.class).
                        putExtra("question",question)
                        .putExtra("answer",answer));
                finish();
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            // Tag 20032 is the password-check reply handled by this screen.
            if (tag == 20032) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20032) {
            if (publishBean != null) {
                // Success is detected by comparing the server message with a fixed string; any
                // other message leaves the screen as it is.
                if(("成功！").equals(publishBean.getMessage())) {
                    // With neither "home" nor "ReviseEntry", the verified gesture is handed to the
                    // setup screen.
                    if(TextUtils.isEmpty(home)&&TextUtils.isEmpty(ReviseEntry)) {
                    startActivity(new Intent(this, SafePasswordSetUpActivity.class)
                            .putExtra("strPassword", strPassword)
                    );
                    finish();}else {
                        // With "home", its value goes back as "date" together with "biaoshi" under
                        // DESCRODE_OK4; otherwise "ReviseEntry" was set and the privacy screen
                        // opens. Both paths finish.
                        if(!TextUtils.isEmpty(home)) {
                            Intent intent = new Intent();
                            intent.putExtra("date", home);
                            intent.putExtra("biaoshi", biaoshi);
                            setResult(DESCRODE_OK4, intent);
                        }else {
                            startActivity(new Intent(this,ConcealSetUpActivity.class));
                        }finish();
                    }
                }
            }
        }
    }
}
