/*
 * Lets the user either bind a phone for the first time or reset the bound phone, depending on
 * whether a "strPassword" extra arrived. With no password, the button hands off to
 * ReviseEntryPasswordActivity (passing "carcontrol" along) so the user draws a gesture password
 * first. With a password, it reads the device ID and sends it with the password through HttpApi.
 * The reply reaches httpResultCallBack, is parsed into publishBean and passed through
 * mCommonHandler to messageCallBack, which shows the server message and closes the screen.
 */
package com.meldebex.activity.safesetup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;

/**
 * <p>
 * 绑定手机界面
 */

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private Button mBut;
    private TextView mImv;
    private PublishBean publishBean;
    private String strPassword;
    private String carcontrol;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initView();
        // strPassword sets the mode for both the texts below and the click handler; an empty or
        // missing extra means first-time binding.
        strPassword = getIntent().getStringExtra("strPassword");
        carcontrol = getIntent().getStringExtra("carcontrol");
        if(TextUtils.isEmpty(strPassword)){
            setTitle("绑定手机设置");
            mBut.setText("确定绑定");
            mImv.setText("开启绑定手机设置，你将在登录账号后只能通过绑定的指定手机才能显示“隐私设置”菜单,在未绑定手机前所有手机登录账号均可使用该隐私设置功能。");
        }else {
            setTitle("重置手机设置");
            mBut.setText("确定重置");
            mImv.setText("1.重置绑定手机只能通过绑定的指定手机才能显示“隐私设置”菜单;\n2.如有控制功能的车型，在重置操作后将只能通过该手机才能进行命令下发控制操作。");
        }

    }

    private void initView() {
        mImv = (TextView) findViewById(R.id.tv_binding_jies);
        mBut = (Button) findViewById(R.id.bt_binding);
        mBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_binding:
                // Reset mode is the only branch that calls the server; binding mode just moves to
                // the gesture screen.
                if (!TextUtils.isEmpty(strPassword)) {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String DEVICE_ID = tm.getDeviceId();
                    // The loading dialog is dismissed in httpResultCallBack once checkResult
                    // accepts the reply.
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().SetMemderSefeInformation(this, null, null, DEVICE_ID, null, strPassword, null);
                } else {
                    startActivity(new Intent(this, ReviseEntryPasswordActivity.class).putExtra("carcontrol", carcontrol));
                    // Finishing here means the user does not come back to this screen after
                    // setting the gesture password.
                    finish();
                }
                break;
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            // Only tag 20031 is parsed; other accepted tags just dismiss the dialog.
            if (tag == 20031) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                // Parsing happens in the callback, and UI work is deferred to messageCallBack
                // through the handler; publishBean is the state shared between the two.
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20031) {
            // If parsing left publishBean null, the screen stays open and shows no message.
            if (publishBean != null) {
                CommonToast.show(publishBean.getMessage());
                finish();
            }
        }
    }
}
