/*
 * Sends a friend request to the FriendInfo passed in the "friend" extra, with an editable
 * verification message. The header names the target by nickname or account, and the message field
 * is prefilled from the stored nickName. Pressing send calls doFriendRequests with the stored
 * userId and TAG_SOCIAL_FRIEND_REQUESTS. A successful reply goes through mCommonHandler to
 * messageCallBack, which shows a toast and closes the screen.
 */
package com.meldebex.activity.social;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

/**
 * 好友验证：填写验证信息，发送好友申请（doFriendRequests，状态 "1"，30001）
 */
public class VerifyFriendActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {
    private FriendInfo mFriend;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_form);
        setTitle("好友验证");
        mFriend = (FriendInfo) getIntent().getSerializableExtra("friend");
        // Without the extra the screen finishes before any view is bound, and the return stops the
        // rest of onCreate from reading the null friend.
        if (mFriend == null) {
            CommonToast.show("好友信息异常");
            finish();
            return;
        }
        // When VerifyUtils.isNull accepts the nickname, the account is used for the header
        // instead.
        String name = VerifyUtils.isNull(mFriend.getNickName()) ? mFriend.getAccount() : mFriend.getNickName();
        ((TextView) findViewById(R.id.tv_head)).setText("添加 " + name + " 为好友");
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setHint("请输入验证信息");
        et_content.setText("我是" + SPAccounts.getString("nickName", ""));
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setText("发送");
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommonLoadDialog.show();
                // The request goes from the stored userId to the friend's id and carries the
                // trimmed text of the field.
                HttpApi.getInstance().doFriendRequests(SPAccounts.getString("userId", ""), mFriend.getId(), "1", "1",
                        et_content.getText().toString().trim(), HttpApi.TAG_SOCIAL_FRIEND_REQUESTS, VerifyFriendActivity.this);
            }
        });
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Only a reply that passes checkResult and carries this request's tag moves on to the
        // handler.
        if (checkResult(tag, result) && tag == HttpApi.TAG_SOCIAL_FRIEND_REQUESTS) {
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == HttpApi.TAG_SOCIAL_FRIEND_REQUESTS) {
            CommonToast.show("好友申请已发送");
            finish();
        }
    }
}
