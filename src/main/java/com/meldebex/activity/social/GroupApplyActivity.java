/*
 * Asks to join a group that was passed in the launching intent under the "group" extra. The page
 * shows the group id, and the apply button sends a join request for the current user with status
 * "1". When the server reply has tag 30011, messageCallBack closes the page.
 */
package com.meldebex.activity.social;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.GroupSearchBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;

/**
 * 群组验证，申请加入群组
 */
public class GroupApplyActivity extends BaseActivity implements View.OnClickListener {
    private GroupSearchBean mInfo;
    private TextView tvGroupId,tvMember;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_apply);
        initView();
    }

    private void initView() {
        // The intent must carry extras, since getExtras is read without a null check. A missing
        // "group" entry leaves mInfo null, and the id is then not shown.
        mInfo = (GroupSearchBean) getIntent().getExtras().getSerializable("group");
        setTitle("群组验证");
        tvGroupId = (TextView) findViewById(R.id.tv_groupid);
        tvMember = (TextView) findViewById(R.id.tv_member_count);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        if (mInfo != null){
            tvGroupId.setText(mInfo.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_apply:
                doApplyGroup();
                break;
        }
    }

    private void doApplyGroup(){
        mCommonLoadDialog.show();
        String memberId = SPAccounts.getString("userId","");
        String status = "1";
        HttpApi.getInstance().doApplyGroup(mInfo.getId(), memberId, status, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // A failed check returns without posting a message, so the page stays open.
                if (!checkResult(tag,result)){
                    return;
                }
                if (tag == 30011){
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 30011){
            finish();
        }
    }
}
