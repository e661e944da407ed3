/*
 * Security settings screen that queries the member's security data each time it comes to the
 * foreground and enables options based on it. onResume calls initDate, and the tag 20030 response
 * is parsed into objBean and applied in messageCallBack. That step fills serialNo, question and
 * answer, and it shows the third row only when an answer exists. The password row opens the
 * login-password change. The other two rows open ReviseEntryPasswordActivity with the saved
 * values, or show a phone-binding prompt when no answer is known.
 */
package com.meldebex.activity.safesetup;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.SafeSetUpBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.PopDialog;
import com.google.gson.Gson;

/**
 * 安全设置
 */
public class SafeSetUpActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private RelativeLayout rlt_sz_ys;
    private PopDialog mDialog;
    private String serialNo;
    private String question;
    /**
     * Holds the last parsed obj. If obj is null, messageCallBack skips the update and the previous
     * serialNo, question and answer stay in place.
     */
    private SafeSetUpBean.ObjBean objBean;
    private String answer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_setup);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying in onResume rather than onCreate refreshes the fields after returning from a
        // sub-screen such as phone binding.
        initDate();

    }

    private void initDate() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryMemderSefeInformation(SafeSetUpActivity.this);
    }

    private void initView() {
        setTitle("安全设置");
        findViewById(R.id.rlt_xg_mm).setOnClickListener(this);
        findViewById(R.id.rlt_sz_aqmm).setOnClickListener(this);
        rlt_sz_ys = (RelativeLayout) findViewById(R.id.rlt_sz_ys);
        rlt_sz_ys.setOnClickListener(this);
        // The row stays hidden until a response with a non-empty answer arrives.
        rlt_sz_ys.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改密码
            case R.id.rlt_xg_mm:
                startActivity(new Intent(this, ReviseNserPasswordActivity.class));
                break;
            case R.id.rlt_sz_aqmm:
                // answer is null until the first response is applied, so an early tap also gets
                // the binding prompt.
                if (TextUtils.isEmpty(answer)) {
                    initDialog();
                } else {
                    startActivity(new Intent(this, ReviseEntryPasswordActivity.class)
                            .putExtra("serialNo", serialNo)
                            .putExtra("question", question)
                            .putExtra("answer", answer));
                }
                break;
            case R.id.rlt_sz_ys:
                // This start uses the same extras as the row above plus a "ReviseEntry" extra,
                // which is the only difference between the two.
                startActivity(new Intent(this, ReviseEntryPasswordActivity.class)
                        .putExtra("serialNo", serialNo)
                        .putExtra("question", question)
                        .putExtra("answer", answer)
                        .putExtra("ReviseEntry", "hehe"));
                break;
        }
    }

    private void initDialog() {
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(this, R.layout.layout_pop_dialog);
        TextView tv_dialog_biaoti = (TextView) mDialog.view.findViewById(R.id.tv_dialog_biaoti);
        TextView mTv_content = (TextView) mDialog.view.findViewById(R.id.tv_pop_content);
        TextView but_puxiao = (TextView) mDialog.view.findViewById(R.id.but_puxiao);
        TextView but_quding = (TextView) mDialog.view.findViewById(R.id.but_quding);

        tv_dialog_biaoti.setText("温馨提示");
        mTv_content.setText("绑定本手机作为常用手机以使用隐私功能?");
        but_quding.setTextColor(Color.BLUE);
        but_quding.setText("进入设置");

        mDialog.mShow();
        // The listeners are attached after mShow. Cancel only dismisses the dialog; confirm starts
        // BindingPhoneActivity without extras and then dismisses.
        but_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.mdismiss();
            }
        });
        but_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SafeSetUpActivity.this, BindingPhoneActivity.class));
                mDialog.mdismiss();

            }
        });
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            // The loading dialog opened in initDate is dismissed for every response that passes
            // checkResult, whatever its tag.
            if (tag == 20030) {//查询密保
                Gson gson = new Gson();
                SafeSetUpBean upBean = gson.fromJson(result, SafeSetUpBean.class);
                objBean = upBean.getObj();
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20030 && objBean != null) {
            serialNo = objBean.getSerialNo();
            question = objBean.getQuestion();
            answer = objBean.getAnswer();
            // Visibility is set both ways because each onResume query reapplies the latest answer.
            if (TextUtils.isEmpty(answer)) {
                rlt_sz_ys.setVisibility(View.GONE);
            } else {
                rlt_sz_ys.setVisibility(View.VISIBLE);

            }
        }
    }
}
