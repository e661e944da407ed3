/*
 * Submits a new walkie-talkie frequency for the id given in the intent. After initVerify passes,
 * the trimmed text of mEdt and id go through HttpApi.DeleteCrowdMember with the loading dialog
 * shown. The tag 20019 response is parsed into publishBean, and the posted message makes
 * messageCallBack show the server message and close the screen.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;

/**
 * 修改对讲机频率
 */
public class RewriteNameActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private EditText mEdt;
    private Button mBut;
    private String id;
    private PublishBean publishBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewrite_name);

        initView();

        // Read after initView; a missing id is caught only when the user submits, by the last
        // check in initVerify.
        id = getIntent().getStringExtra("id");
    }

    private void initView() {
        setTitle("修改对讲机频率");
        mEdt = (EditText) findViewById(R.id.edt_xg_kainame);
        mBut = (Button) findViewById(R.id.bt_tijiao);
        mBut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_tijiao:
                initDate();
                break;
            default:
                break;
        }
    }

    private void initDate() {
        boolean b = initVerify();
        if (b) {
            mCommonLoadDialog.show();
            HttpApi.getInstance().DeleteCrowdMember(RewriteNameActivity.this, id, mEdt.getText().toString().trim());
        }
    }

    /**
     * Checks run in order and only the first failure is shown: empty text, then trimmed length
     * outside 2 to 10 ("a" fails, "ab" passes), then an empty id. Each check re-reads and re-trims
     * the field.
     */
    private boolean initVerify() {
        boolean verify = false;
        if (VerifyUtils.isNull(mEdt.getText().toString().trim())) {
            CommonToast.show("内容为空");
        } else if (mEdt.getText().toString().trim().length() < 2 || mEdt.getText().toString().trim().length() > 10) {
            CommonToast.show("字数请在（2-10）之间");
        } else if (VerifyUtils.isNull(id)) {
            CommonToast.show("ss");
        } else {
            verify = true;
        }
        return verify;
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            //隐藏loading
            mCommonLoadDialog.dismiss();
            if (tag == 20019) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }


    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20019) {
            // Without a parsed publishBean the screen stays open and nothing is shown.
            if (publishBean != null) {
                CommonToast.show(publishBean.getMessage());
                finish();
            }
        }
    }
}
