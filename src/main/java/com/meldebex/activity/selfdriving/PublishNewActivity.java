/*
 * Creates a group announcement, or edits one when the intent carries a "date" ObjBean. In edit
 * mode the bean's id becomes mid, its title and content fill the form, and its group number
 * replaces the "qunhaoId" extra; in create mode mid is null. Tapping the publish text validates
 * the form with initStatue, then initDate sends mid, title, content and qunhaoId through
 * CrowdAnnouncement. The tag 20010 response is parsed into publishBean, and the posted message
 * makes messageCallBack show the server message and close the screen.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CrowdAnnounCementBean;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;

/**
 * 创建群公告
 */
public class PublishNewActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private String title;
    private String content;
    private LinearLayout mLlt;
    private PublishBean publishBean;
    private TextView mTitle;
    private String mid;
    private EditText edt_publish_title;
    private EditText edt_publish_content;
    private CrowdAnnounCementBean.ObjBean bean;
    private String qunhaoId;
    private TextView tv_xiayibu;
    private ImageView img_huanghui;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_new);
        initView();
        // Read first and then overwritten by the bean's group number in edit mode, so the extra
        // only counts when creating.
        qunhaoId = getIntent().getStringExtra("qunhaoId");
        bean = (CrowdAnnounCementBean.ObjBean) getIntent().getSerializableExtra("date");
        if (bean != null) {
            mid = bean.getId();
            mTitle.setText("编辑群公告");
            // mLlt is shown by initView and hidden again here only in edit mode.
            mLlt.setVisibility(View.GONE);
            edt_publish_title.setText(bean.getTitle());
            edt_publish_content.setText(bean.getContent());
            qunhaoId = bean.getGroupNo();
        } else {
            mid = null;
            mTitle.setText("发布群公告");
            mLlt.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        img_huanghui = (ImageView) findViewById(R.id.img_huanghui);
        mTitle = (TextView) findViewById(R.id.tv_add_title);
        tv_xiayibu = (TextView) findViewById(R.id.tv_xiayibu);
        tv_xiayibu.setText("发布");
        tv_xiayibu.setOnClickListener(this);
        img_huanghui.setOnClickListener(this);
        edt_publish_title = (EditText) findViewById(R.id.edt_publish_title);
        edt_publish_content = (EditText) findViewById(R.id.edt_publish_content);


        mLlt = (LinearLayout) findViewById(R.id.llt_pulish);
        mLlt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_huanghui:
                finish();
                break;
            case R.id.tv_xiayibu:
                // No request is sent unless initStatue accepts the form; it also stores the
                // trimmed title and content that initDate sends.
                boolean b = initStatue();
                if (b) {
                    initDate();
                }
                break;
            default:
                break;
        }
    }

    private void initDate() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().CrowdAnnouncement(PublishNewActivity.this, mid, title, content, qunhaoId);
    }

    /**
     * Checks run in order and only the first failure is shown. Lengths are counted after trimming:
     * a 3-character title fails, 4 to 15 pass, and content needs 15 to 500 characters, so a
     * 14-character body is rejected.
     */
    private boolean initStatue() {
        boolean valid = false;
        title = edt_publish_title.getText().toString().trim();
        content = edt_publish_content.getText().toString().trim();
        if (VerifyUtils.isNull(title)) {
            CommonToast.show("标题为空");
        } else if (title.length() < 4 || title.length() > 15) {
            CommonToast.show("标题字数在4-15之间");
        } else if (VerifyUtils.isNull(content)) {
            CommonToast.show("正文为空");
        } else if (content.length() < 15 || content.length() > 500) {
            CommonToast.show("正文字数在15-500之间");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {

        if (checkResult(tag, result)) {
            //隐藏loading
            mCommonLoadDialog.dismiss();
            if (tag == 20010) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Acts on any message once publishBean has been parsed, without checking msg.what.
        if (publishBean != null) {
            CommonToast.show(publishBean.getMessage());
            finish();
        }
    }

}
