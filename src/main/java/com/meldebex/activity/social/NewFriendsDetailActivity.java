package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.NewFriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.zs.mobile.xmly.util.GlideToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one pending request, read from the "newFriend" extra, and lets the user refuse or agree to
 * it.
 */
public class NewFriendsDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvName;
    private TextView tvSex;
    private TextView tvName2;
    private TextView tvNum;
    private ImageView ivHeader;
    private NewFriendInfo mNewFriend;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_friend_detail);

        setTitle("好友申请");

        // The extra must be present; there is no fallback.
        mNewFriend = (NewFriendInfo) getIntent().getExtras().get("newFriend");

        ivHeader = (ImageView) findViewById(R.id.imageView);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvNum = (TextView) findViewById(R.id.tv_num);
        findViewById(R.id.ll_dynamic).setOnClickListener(this);
        findViewById(R.id.btn_refused).setOnClickListener(this);
        findViewById(R.id.btn_agree).setOnClickListener(this);

        String memberId = mNewFriend.getFriend().getId();
        mCommonLoadDialog.show();
        // Both requests share mHttpResultCallBack and are told apart by tag. Their results may
        // arrive in either order.
        HttpApi.getInstance().getFriendInfo(memberId, mHttpResultCallBack);
        // A page size of 1 keeps the response small, since only its total is read.
        HttpApi.getInstance().getFriendDynamic(memberId, "1", "1", mHttpResultCallBack); // 为了获取朋友的动态数量
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dynamic:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable(FriendDynamicActivity.KEY_FRIEND, mNewFriend.getFriend());
                startActivity(new Intent(this, FriendDynamicActivity.class).putExtras(bundle1));
                break;

            case R.id.btn_refused:
                // Status "3" refuses and "2" agrees. The tag tells the shared callback which
                // action finished.
                doFriendRequests("3", 30003);
                break;

            case R.id.btn_agree:
                doFriendRequests("2", 30002);
                break;
        }
    }

    private void doFriendRequests(String status, int tag) {
        mCommonLoadDialog.show();
        // The current user goes in as memberId and the requester as the target.
        String memberId = mNewFriend.getSelf().getId();
        String targetMemberId = mNewFriend.getFriend().getId();
        String privacy = "1";
        String remark = ""; // 备注
        HttpApi.getInstance().doFriendRequests(targetMemberId, memberId, status, privacy, remark, tag, mHttpResultCallBack);
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // The dynamic-count result skips checkResult, so a count is still shown when
            // checkResult would reject the response.
            if ((tag != 30030) && !checkResult(tag, result)) {
                return;
            }
            switch (tag) {
                case 30002:
                case 30003:
                    mCommonHandler.sendEmptyMessage(tag);
                    break;

                case 30029:
                    FriendInfo friendInfo = GsonUtils.jsonToBean(result, FriendInfo.class);
                    mCommonHandler.obtainMessage(tag, friendInfo).sendToTarget();
                    break;

                case 30030:
                    int dynamicNum = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt yields 0 when "total" is missing. A parse failure also leaves 0,
                        // so the label then reads "0条动态".
                        dynamicNum = jsonObject.optInt("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mCommonHandler.obtainMessage(tag, dynamicNum).sendToTarget();
                    break;
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 30002:
            case 30003:
                CommonToast.show("操作成功");
                // Either outcome closes the screen once the server confirms.
                onBackPressed();
                break;

            case 30029:
                FriendInfo friendInfo = (FriendInfo) msg.obj;
                // Without a nickname the account is masked as its first 3 characters, six stars,
                // then everything from index 9. An 11-character account therefore shows 3 + 6 + 2
                // characters. A shorter account is shown as it is.
                if (VerifyUtils.isNull(friendInfo.getNickName())) {
                    String account = friendInfo.getAccount();
                    if (account != null && account.length() >= 9) {
                        String head = account.substring(0, 3);
                        String foot = account.substring(9);
                        account = head + "******" + foot;
                    }
                    tvName.setText(account);
                    tvName2.setText(account + "的动态");
                } else {
                    tvName.setText(friendInfo.getNickName());
                    tvName2.setText(friendInfo.getNickName() + "的动态");
                }
                String sex = friendInfo.getSex();
                // A sex value other than "1" or "2" leaves the field as the layout set it.
                if ("1".equals(sex)) {
                    tvSex.setText("男");
                } else if ("2".equals(sex)) {
                    tvSex.setText("女");
                }
                // The stored image path is appended to a fixed base URL.
                String headUrl = "https://app.example/android/" + friendInfo.getImgPath();
                new GlideToolUtil().setRoundImage(this, headUrl, R.mipmap.ic_default_header, ivHeader);
                break;

            case 30030:
                int dynamicNum = (int) msg.obj;
                tvNum.setText(dynamicNum + "条动态");
                break;
        }
    }
}
