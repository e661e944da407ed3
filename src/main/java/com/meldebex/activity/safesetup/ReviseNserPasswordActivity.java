/*
 * Changes the login password of a signed-in user. Three fields hold the old password, the new
 * password and the repeated new password, and each is paired with a CheckBox through
 * VerifyUtils.initChea. The button runs initVerify and then sends findPassword with the stored
 * account and the new password. A tag 10019 response is parsed into publishBean and reaches
 * messageCallBack through mCommonHandler, which on success saves the new password locally, logs
 * out and closes the screen.
 */
package com.meldebex.activity.safesetup;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;

/**
 * 登入状态下修改密码界面
 */
public class ReviseNserPasswordActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {


    private EditText mEdt1;
    private EditText mEdt2;
    private EditText mEdt3;
    private CheckBox mIage1;
    private CheckBox mIage2;
    private CheckBox mIage3;
    private Button mBut;
    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nser_password_revise);
        initView();
    }

    private void initView() {

        setTitle("修改密码");

        mEdt1 = (EditText) findViewById(R.id.edt_xg_password);
        mEdt2 = (EditText) findViewById(R.id.edt_xd_password);
        mEdt3 = (EditText) findViewById(R.id.edt_xd2_password);
        mIage1 = (CheckBox) findViewById(R.id.img_j_password);
        mIage2 = (CheckBox) findViewById(R.id.img_xd_password);
        mIage3 = (CheckBox) findViewById(R.id.img_xd2_password);
        mBut = (Button) findViewById(R.id.bt_xg_password);

        mIage2.setOnClickListener(this);
        mIage1.setOnClickListener(this);
        mIage3.setOnClickListener(this);
        mBut.setOnClickListener(this);


        VerifyUtils.initChea(mEdt1, mIage1);
        VerifyUtils.initChea(mEdt2, mIage2);
        VerifyUtils.initChea(mEdt3, mIage3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改密码
            case R.id.bt_xg_password:
                if (initVerify()) {
                    mCommonLoadDialog.show();
                    // Only the account from the "accounts" preference and the trimmed new password
                    // are sent; the old password is not part of the request.
                    HttpApi.getInstance().findPassword(this, SPSettings.getString("accounts", ""), mEdt2.getText().toString().trim());
                }
                break;

        }
    }

    /**
     * The checks run in order and stop at the first failure, which shows one toast and returns
     * false. The method returns true only when every check passes.
     */
    private boolean initVerify() {
        boolean bl = false;

        final String jpasswod = mEdt1.getText().toString().trim();
        final String xpsswod1 = mEdt2.getText().toString().trim();
        final String xpsswod2 = mEdt3.getText().toString().trim();

        if (TextUtils.isEmpty(jpasswod)) {
            CommonToast.show("原密码不可以为空");
            return bl;
        }
        // The old password is compared only with the locally stored "password" preference, so a
        // mismatch blocks the request before anything is sent.
        if (!jpasswod.equals(SPSettings.getString("password", ""))) {
            CommonToast.show("原密码不正确");
            return bl;
        }
        if (TextUtils.isEmpty(xpsswod1)) {
            CommonToast.show("新密码不可以为空");
            return bl;
        }
        // Length is counted after trimming and must be 6 to 16 inclusive: "abc12" (5 characters)
        // is rejected, while a 16-character entry passes.
        if (xpsswod1.length() < 6 || xpsswod1.length() > 16) {
            CommonToast.show("设置密码字数请在6—16之间");
            return bl;
        }
        if (TextUtils.isEmpty(xpsswod2)) {
            CommonToast.show("确定密码不可以为空");
            return bl;
        }
        // The comparison is case-sensitive and uses both trimmed values.
        if (!xpsswod1.equals(xpsswod2)) {
            CommonToast.show("新密码俩次输入不一致");
            return bl;
        }
        return true;
    }


    @Override
    public void httpResultCallBack(int tag, String result, int progress) {

        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            // Responses with other tags only dismiss the loading dialog.
            if (tag == 10019) {//修改密码
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10019 && publishBean != null) {
            CommonToast.show(publishBean.getMessage());
            // The field's current text is saved as the new local password, which initVerify
            // compares against next time. BaseApplication.logout then runs before finish.
            if ("成功！".equals(publishBean.getMessage())) {
                SPSettings.put("password", mEdt2.getText().toString().trim());
                BaseApplication.logout(this);
                finish();
            }
        }
    }
}
