/*
 * Form for joining an activity: it collects the number of people, a name, a phone number, an
 * optional ID number and agreement to the protocol. The "id" and "groupNo" extras identify the
 * activity and group to join. Pressing next runs initStatue, then initData sends JoinActivity. A
 * checked reply with tag 20011 goes through the handler, which shows "添加成功" and closes the screen.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

public class AddActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private TextView mtv;
    private CheckBox mCb;
    private Button mBut;
    private EditText dt_add_name;
    private EditText dt_add_phone;
    private EditText dt_add_sfz;
    private EditText dt_add_shulian;
    /**
     * id, groupNo and sfz come from the intent. sfz decides whether the ID number row is shown and
     * required.
     */
    private String id;
    private String groupNo;
    private String sfz;
    private LinearLayout mrlt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_add);
        initView();
        groupNo = getIntent().getStringExtra("groupNo");
        id = getIntent().getStringExtra("id");
        sfz=getIntent().getStringExtra("sfz");
        // Any sfz value other than "0" or "1" leaves the ID row at its layout default.
        if ("0".equals(sfz)) {
            mrlt.setVisibility(View.GONE);
        } else if ("1".equals(sfz)) {
            mrlt.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
        setTitle("加入活动");
        dt_add_name = (EditText) findViewById(R.id.dt_add_name);
        dt_add_phone = (EditText) findViewById(R.id.dt_add_phone);
        dt_add_sfz = (EditText) findViewById(R.id.dt_add_sfz);
        dt_add_shulian = (EditText) findViewById(R.id.dt_add_shulian);
        mrlt = (LinearLayout) findViewById(R.id.ll_device);
        mtv = (TextView) findViewById(R.id.tv_protocol);
        mCb = (CheckBox) findViewById(R.id.cb_agree);
        mBut = (Button) findViewById(R.id.bt_next);

        mtv.setOnClickListener(this);
        mBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol:

                // The protocol text opens WebViewActiivty without extras.
                startActivity(new Intent(this, WebViewActiivty.class));
                break;
            case R.id.bt_next:
                // The request is sent only when every field check passes.
                if (initStatue()) {
                    initData();
                }
                break;
        }

    }

    private void initData() {
        mCommonLoadDialog.show();
        // Argument order is id, groupNo, count, name, phone, ID number. The ID field's text is
        // sent even when its row is hidden.
        HttpApi.getInstance().JoinActivity(this, id, groupNo, dt_add_shulian.getText().toString().trim(), dt_add_name.getText().toString().trim(), dt_add_phone.getText().toString().trim(), dt_add_sfz.getText().toString().trim());
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20011) {
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        // Only tag 20011, posted after checkResult passes, reports success.
        super.messageCallBack(msg);
        if (msg.what != 20011) return;
        CommonToast.show("添加成功");
        finish();

    }

    /**
     * Checks run in this fixed order, and only the first failure shows a toast. The method returns
     * true only if none fails.
     */
    public boolean initStatue() {
        boolean flag = false;
        String name = dt_add_name.getText().toString().trim();
        String phone = dt_add_phone.getText().toString().trim();
        String shulian = dt_add_shulian.getText().toString().trim();
        // The head count is checked only with VerifyUtils.isNull. No numeric range is checked
        // here.
        if (VerifyUtils.isNull(shulian)) {
            CommonToast.show("请输入参加活动人数");
        } else if (VerifyUtils.isNull(name)) {
            CommonToast.show("请输入您的名字");
        } else if (VerifyUtils.isNull(phone)) {
            CommonToast.show("请输入手机号");
        } else if (!VerifyUtils.isCellPhone(phone)) {
            CommonToast.show("请输入手机号");
        } else if ("1".equals(sfz) && VerifyUtils.isNull(dt_add_sfz.getText().toString().trim())) {
            CommonToast.show("请输入身份证号");
        } else if (!mCb.isChecked()) {
            CommonToast.show("请阅读并同意协议");
        } else
            flag = true;
        return flag;

    }
}
