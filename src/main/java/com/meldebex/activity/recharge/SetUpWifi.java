/*
 * Lets the user set a new WiFi password for the device. The "完成" menu validates the field and
 * sends it with the YL-WIFI-SECURITY command. On a successful 20033 reply the page shows the
 * server message and closes; a failed reply only shows the message and keeps the page open for
 * another try.
 */
package com.meldebex.activity.recharge;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.WifiBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;

/***
 * 修改WIFI密码
 */
public class SetUpWifi extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private CheckBox mCB;
    private EditText mEdt;
    private TextView mtv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_wifi);
        initView();
    }

    private void initView() {
        setTitle("修改WiFi密码");
        mtv = (TextView) findViewById(R.id.tv_rightMenu);
        mtv.setVisibility(View.VISIBLE);
        mtv.setText("完成");
        mEdt = (EditText) findViewById(R.id.edt_setup_wifi_mm);
        mCB = (CheckBox) findViewById(R.id.cbx_setup_wifi);
        mtv.setOnClickListener(this);
        mCB.setOnClickListener(this);
        VerifyUtils.initChea(mEdt, mCB);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu: //完成
                // Nothing is sent and the loading dialog stays hidden unless Verify passes.
                if (Verify()) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setWifiPassword(SetUpWifi.this, "YL-WIFI-SECURITY", mEdt.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * Checks only that the trimmed text is non-empty and 8 to 16 characters long. For example,
     * "abc1234" (7) is rejected and "abcd1234" (8) passes. Each failure shows its own toast and
     * returns false.
     */
    private boolean Verify() {
        boolean boo = false;
        if (TextUtils.isEmpty(mEdt.getText().toString().trim())) {
            CommonToast.show("密码为空");
        } else if (mEdt.getText().toString().trim().length() < 8 || mEdt.getText().toString().trim().length() > 16) {
            CommonToast.show("密码为8-16位数字或字母");
        } else {
            boo = true;
        }
        return boo;
    }

    private WifiBean publishBean;

    @Override
    public void httpResultCallBack(int nTag, String strResult, int iTotal) {
        // The loading dialog is dismissed and the reply parsed only when checkResult accepts it.
        if (checkResult(nTag, strResult)) {
            mCommonLoadDialog.dismiss();
            if (nTag == 20033) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(strResult, WifiBean.class);
                mCommonHandler.sendEmptyMessage(nTag);
            }
        }

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20033) { //WiFi密码设置结果
            if (null != publishBean) {
                if ("success".equals(publishBean.getStatus())) { //状态
                    CommonToast.show(publishBean.getMessage());
                    // Closing returns to the calling screen, whose onResume reloads its device
                    // data.
                    finish();

                } else {
                    CommonToast.show(publishBean.getMessage());
                }


            }
        }
    }
}
