/*
 * Shows a menu of three security actions and forwards the strPassword extra to whichever one is
 * picked. Only the password-change entry is started for a result. A DESCRODE_OK result with data
 * replaces strPassword with its "date" extra, so later choices forward the updated value.
 */
package com.meldebex.activity.safesetup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

public class SafePasswordSetUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result code compared in onActivityResult; any other code leaves strPassword unchanged.
     */
    private static final int DESCRODE_OK = 2017915;
    private String strPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_setup);
        strPassword = getIntent().getStringExtra("strPassword");
        initView();
    }

    private void initView() {
        setTitle("安全密码设置");
        findViewById(R.id.rlt_xg_mm).setOnClickListener(this);
        findViewById(R.id.rlt_sz_aqmm).setOnClickListener(this);
        findViewById(R.id.rlt_sz_ys).setOnClickListener(this);

        TextView tv_xg_mm = (TextView) findViewById(R.id.tv_xg_mm);
        TextView tv_sz_aqmm = (TextView) findViewById(R.id.tv_sz_aqmm);
        TextView tv_sz_ys = (TextView) findViewById(R.id.tv_sz_ys);

        tv_xg_mm.setText("安全密码修改");
        tv_sz_aqmm.setText("重置密保问题");
        tv_sz_ys.setText("重置绑定手机");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //修改安全密码
            case R.id.rlt_xg_mm:
                // The first two entries send the value under the key "NewPassword", and the phone
                // entry sends it under "strPassword".
                startActivityForResult(new Intent(this, ReviseEntryPasswordActivity.class).putExtra("NewPassword", strPassword), 1);
                break;
            //重置密保问题
            case R.id.rlt_sz_aqmm:
                startActivity(new Intent(this, SetUpPpreventActivity.class).putExtra("NewPassword", strPassword));
                break;
            //重置绑定手机
            case R.id.rlt_sz_ys:
                startActivity(new Intent(this, BindingPhoneActivity.class).putExtra("strPassword", strPassword));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call for the password-change entry.
        if (requestCode == 1 && resultCode == DESCRODE_OK) {
            if (data != null) {
                String date = data.getExtras().getString("date");
                // The new value is used by every entry clicked afterwards. If the activity is
                // recreated, onCreate reads the original intent extra again.
                strPassword = date;
            }
        }
    }

}
