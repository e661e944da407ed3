/*
 * Reuses the attestation form inherited from ClueAttestationActivity to edit a club's profile,
 * hiding the enterprise checkbox and relabelling the button. The club id and introduction are read
 * from the "bean" extra. submit is overridden to send CertificationBody2 with the inherited
 * mHeadPortrait, and the matching response tag shows a toast and closes the screen.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.meldebex.activity.clue.ClueAttestationActivity;
import com.meldebex.bean.InquiryClueStatusBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.widget.CommonToast;

/**
 * 修改俱乐部资料（图标、名称、简介、电话）：CertificationBody2
 */
public class SelfSetActivity extends ClueAttestationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("俱乐部资料");
        findViewById(R.id.cb_enterprise).setVisibility(View.GONE);
        ((Button) findViewById(R.id.bt_ok)).setText("保存");
        InquiryClueStatusBean.ObjBean bean = (InquiryClueStatusBean.ObjBean) getIntent().getSerializableExtra("bean");
        if (bean != null && bean.getClub() != null) {
            // Without the extra or its club, mId and the introduction field stay as the parent
            // left them.
            mId = bean.getClub().getId();
            et_intro.setText(bean.getClub().getIntroduction());
        }
    }

    @Override
    protected void submit(String name, String intro, String phone) {
        mCommonLoadDialog.show();
        HttpApi.getInstance().CertificationBody2(this, mId, name, mHeadPortrait, intro, phone);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // super runs first, so hiding the enterprise section for tag 20002 takes effect after the
        // parent's own handling of that message.
        if (msg.what == 20002) {
            findViewById(R.id.ll_enterprise).setVisibility(View.GONE);
        } else if (msg.what == HttpApi.CLUE_CERTIFICATION_BODY2) {
            CommonToast.show("保存成功");
            finish();
        }
    }
}
