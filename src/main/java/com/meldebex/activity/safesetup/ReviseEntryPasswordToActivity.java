/*
 * Confirms a security gesture pattern, then either submits a change or moves on to the
 * security-question setup. The LockView callback turns the drawn points into a digit string, and
 * initpd checks it against the strPassword extra. The newPassword and newanswer extras then choose
 * between a SetMemderSefeInformation request and starting SetUpPpreventActivity for a result. A
 * tag 20031 response is parsed into publishBean and reaches messageCallBack through
 * mCommonHandler, which finishes with a "date" extra.
 */
package com.meldebex.activity.safesetup;

import android.content.Intent;
import android.graphics.Color;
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
import com.meldebex.widget.GestureLockViewGroup;
import com.meldebex.widget.LockView;
import com.google.gson.Gson;

import java.util.List;

public class ReviseEntryPasswordToActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Result codes sent back to the caller: DESCRODE_OK after a password request succeeds,
     * DESCRODE_OK2 after an answer request succeeds, and DESCRODE_OK3 when forwarding
     * SetUpPpreventActivity's result.
     */
    private static final int DESCRODE_OK = 2017915;
    private static final int DESCRODE_OK2 = 2017916;
    private static final int DESCRODE_OK3 = 2017917;
    private GestureLockViewGroup mGestureLockViewGroup;
    private TextView tv_chishu_biaoti;
    private TextView tv_wj_psd;
    private LockView mLkv;

    private String password;
    private String newPassword;
    private PublishBean publishBean;
    private String newanswer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_revise_password);

        // These extras are read once. password is the pattern to match, and a non-empty
        // newPassword or newanswer decides which request is sent after a match.
        password = getIntent().getStringExtra("strPassword");
        newPassword = getIntent().getStringExtra("newPassword");
        newanswer = getIntent().getStringExtra("newanswer");
        initView();
    }

    private void initView() {
        setTitle("确定安全密码");
        tv_chishu_biaoti = (TextView) findViewById(R.id.tv_chishu_biaoti);
        tv_wj_psd = (TextView) findViewById(R.id.tv_wj_psd);
        tv_wj_psd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_wj_psd.setOnClickListener(this);

        mLkv = (LockView) findViewById(R.id.lckview);
        mLkv.setOnDrawFinishedListener(new LockView.OnDrawFinishedListener() {
            @Override
            public boolean onDrawFinished(List<Integer> passPositions) {
                // Each zero-based position becomes its one-based number, so points 0, 3, 6, 7 give
                // "1478".
                StringBuilder sb = new StringBuilder();
                for (Integer i : passPositions) {
                    sb.append(i + 1);
                }
                // newPassword is checked before newanswer, so when both extras are set only the
                // password request goes out. The third branch passes the drawn digits on as
                // strPassword with request code 1.
                if (initpd(sb.toString())) {
                    if (!TextUtils.isEmpty(newPassword)) {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().SetMemderSefeInformation(ReviseEntryPasswordToActivity.this, null, null, null, password, newPassword, null);
                    } else if (!TextUtils.isEmpty(newanswer)) {
                        mCommonLoadDialog.show();
                        HttpApi.getInstance().SetMemderSefeInformation(ReviseEntryPasswordToActivity.this, null, null, null, password, null, newanswer);
                    } else {
                        startActivityForResult(new Intent(ReviseEntryPasswordToActivity.this, SetUpPpreventActivity.class).putExtra("strPassword", sb.toString()), 1);
                    }
                }
                // Returns true whether or not the pattern passed initpd.
                return true;
            }
        });
        tv_chishu_biaoti.setVisibility(View.VISIBLE);
    }

    /**
     * An empty string fails with no message. Fewer than four digits, e.g. "147", shows a red hint,
     * and a pattern that differs from a non-empty password shows a mismatch hint. When password is
     * empty, any pattern of four or more points passes.
     */
    private boolean initpd(String strPassword) {
        boolean verify = false;
        if (!TextUtils.isEmpty(strPassword)) {
            if (strPassword.length() < 4) {
                tv_chishu_biaoti.setText("至少连接四个点，请重新输入");
                tv_chishu_biaoti.setTextColor(Color.RED);
            } else if (!TextUtils.isEmpty(password) && !password.equals(strPassword)) {
                tv_chishu_biaoti.setText("俩次安全密码输入不一致，请重新输入");
                tv_chishu_biaoti.setTextColor(Color.RED);
            } else {
                verify = true;
            }
        }
        return verify;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wj_psd:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is forwarded only for request 1 with code DESCRODE_OK3 and non-null data. Its
        // "date" extra is copied into a new intent, and this screen finishes with the same code.
        if (requestCode == 1 && resultCode == DESCRODE_OK3) {
            if (data != null) {
                String date = data.getExtras().getString("date");
                Intent intent = new Intent();
                intent.putExtra("date", date);
                setResult(DESCRODE_OK3, intent);
                finish();
            }

        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Only responses that pass checkResult are handled, and only tag 20031 is parsed.
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20031) {//设置安全密码
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }

        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20031 && publishBean != null) {
            CommonToast.show(publishBean.getMessage());
            // Success means the server message equals "成功！" exactly. Any other message is only
            // shown as a toast, and the screen stays open.
            if ("成功！".equals(publishBean.getMessage())) {

                // newanswer takes precedence here: the caller gets the answer with DESCRODE_OK2.
                // Otherwise the caller gets the original password extra, not newPassword, with
                // DESCRODE_OK.
                if (!TextUtils.isEmpty(newanswer)) {
                    Intent intent = new Intent();
                    intent.putExtra("date", newanswer);
                    setResult(DESCRODE_OK2, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("date", password);
                    setResult(DESCRODE_OK, intent);
                    finish();
                }

            }
        }
    }
}
