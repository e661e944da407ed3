/*
 * Lets the user join a club either from a scanned code passed in the EXTRA_RESULT intent extra or
 * from text typed into the form, and sends the extracted club id with AddClue. If the screen opens
 * with a non-empty scan result, it fills the field and joins at once; otherwise the button starts
 * the same join path. The network callback forwards only a successful tag 20007 to the shared
 * handler, and messageCallBack then shows a toast and closes the screen.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

/**
 * 扫码加入俱乐部：二维码内容为 …toShare?clubId=xxx（也可直接输入俱乐部编号），AddClue 加入
 */
public class ScanActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {
    public static final String EXTRA_RESULT = "result";
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_form);
        setTitle("加入俱乐部");
        ((TextView) findViewById(R.id.tv_head)).setText("扫描俱乐部二维码，或输入俱乐部编号");
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setHint("二维码内容/俱乐部编号");
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setText("加入俱乐部");
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join(et_content.getText().toString().trim());
            }
        });
        //扫描结果
        String result = getIntent().getStringExtra(EXTRA_RESULT);
        if (!VerifyUtils.isNull(result)) {
            et_content.setText(result);
            join(result);
        }
    }

    private void join(String content) {
        // For "…toShare?clubId=42&x=1", the index of "clubId=" plus its 7 characters gives
        // "42&x=1", and splitting on "&" keeps "42". Text without "clubId=" is taken whole as the
        // id.
        int index = content.indexOf("clubId=");
        String id = index >= 0 ? content.substring(index + 7).split("&")[0] : content;
        if (VerifyUtils.isNull(id)) {
            CommonToast.show("无效的俱乐部二维码");
            return;
        }
        mCommonLoadDialog.show();
        HttpApi.getInstance().AddClue(this, id);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // checkResult filters the response first, and the tag is posted to mCommonHandler so the
        // toast and finish happen in messageCallBack rather than in this callback.
        if (checkResult(tag, result) && tag == 20007) {
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20007) {
            CommonToast.show("加入成功");
            finish();
        }
    }
}
