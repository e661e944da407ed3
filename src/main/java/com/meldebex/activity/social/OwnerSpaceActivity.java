package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.zs.mobile.xmly.util.GlideToolUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile of another user. KEY_TYPE picks the mode: VALUE_ADD_TYPE offers adding a friend, while
 * VALUE_MESSAGE_TYPE offers messaging plus the delete menu.
 */
public class OwnerSpaceActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack, View.OnClickListener {

    public static final int VALUE_ADD_TYPE = 0;
    public static final int VALUE_MESSAGE_TYPE = 1;
    public static final String KEY_TYPE = "type";
    public static final String KEY_INTENT = "friend";
    /**
     * Replaced by the intent extra in initView and again by each profile fetch.
     */
    private FriendInfo mFriend = new FriendInfo();
    private int mDynamicNum = 0;
    private int mType = VALUE_ADD_TYPE;

    private TextView tvName;
    private TextView tvSex;
    private TextView tvName2;
    private TextView tvNum;
    private Button btnOk;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_owner_space);

        initView();
    }

    private void initView() {
        setTitle("车主空间");

        mFriend = (FriendInfo) getIntent().getExtras().get(KEY_INTENT);
        // A missing type extra falls back to add mode.
        mType = getIntent().getIntExtra(KEY_TYPE, VALUE_ADD_TYPE);

        ImageView ivRight = (ImageView) findViewById(R.id.iv_rightMenu);
        ivRight.setImageResource(R.mipmap.setup_detele);
        ivRight.setOnClickListener(this);

        ImageView ivImage = (ImageView) findViewById(R.id.imageView);
        // The avatar is loaded once from the intent's copy. Later fetches update only the text
        // fields.
        String headUrl = "https://app.example/android/" + mFriend.getImgPath();
        new GlideToolUtil().setRoundImage(this, headUrl, R.mipmap.ic_default_header, ivImage);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvNum = (TextView) findViewById(R.id.tv_num);
        btnOk = (Button) findViewById(R.id.btn_ok);

        // Deleting only applies to an existing friend, so the right-hand menu is hidden in add
        // mode.
        if (mType == VALUE_ADD_TYPE) {
            btnOk.setText("加好友");
            ivRight.setVisibility(View.GONE);
        } else {
            btnOk.setText("发消息");
            ivRight.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ll_dynamic).setOnClickListener(this);
        btnOk.setOnClickListener(this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the dynamics or verify screens reloads the
        // name, sex and count.
        getFriendInfo();
        getFriendDynamic();
    }

    private void getFriendInfo() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().getFriendInfo(mFriend.getId(), this);
    }

    private void getFriendDynamic() {
        String page = "1";
        // One item per page is enough, because only the response's total is used.
        String pageSize = "1";
        HttpApi.getInstance().getFriendDynamic(mFriend.getId(), page, pageSize, this);
    }

    private void deleteFriend() {
        mCommonLoadDialog.show();
        String memberId = SPAccounts.getString("userId", "");
        String targetMemberId = mFriend.getId();
        // 30031 is the tag httpResultCallBack matches for the delete result.
        HttpApi.getInstance().deleteFriend(memberId, targetMemberId, 30031, this);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (tag == 30029) {
            if (checkResult(tag, result)) {
                // The server copy replaces mFriend. Later taps on dynamics or add-friend then pass
                // the fetched data.
                mFriend = GsonUtils.jsonToBean(result, FriendInfo.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        } else if (tag == 30030) {
            // Parsed without checkResult. optInt gives 0 when "total" is missing, and a parse
            // error keeps the previous count.
            try {
                JSONObject jsonObject = new JSONObject(result);
                mDynamicNum = jsonObject.optInt("total");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCommonHandler.sendEmptyMessage(tag);
        } else if (tag == 30031) {
            if (checkResult(tag, result)) {
                mCommonHandler.sendEmptyMessage(tag);
            }
        }

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 30029) {
            // Same masking as the request detail screen: first 3 characters, six stars, then
            // everything from index 9. A shorter account is shown as it is.
            if (VerifyUtils.isNull(mFriend.getNickName())) {
                String account = mFriend.getAccount();
                if (account != null && account.length() >= 9) {
                    String head = account.substring(0, 3);
                    String foot = account.substring(9);
                    account = head + "******" + foot;
                }
                tvName.setText(account);
                tvName2.setText(account + "的动态");
            } else {
                tvName.setText(mFriend.getNickName());
                tvName2.setText(mFriend.getNickName() + "的动态");
            }
            String sex = mFriend.getSex();
            if ("1".equals(sex)) {
                tvSex.setText("男");
            } else if ("2".equals(sex)) {
                tvSex.setText("女");
            }
        } else if (msg.what == 30030) {
            tvNum.setText(mDynamicNum + "条动态");
        } else if (msg.what == 30031) {
            CommonToast.show("删除成功！");
            // Leaves the profile once the server confirms the deletion.
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dynamic:
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable(FriendDynamicActivity.KEY_FRIEND, mFriend);
                startActivity(new Intent(this, FriendDynamicActivity.class).putExtras(bundle1));
                break;

            case R.id.iv_rightMenu:
                CommonHintDialog hintDialog = new CommonHintDialog(this, "是否删除好友？", "删除", "取消", new CommonHintDialog.CommonHintCallBack() {
                    @Override
                    public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
                        // Deletion runs only on confirmation; cancelling just closes the dialog.
                        if (isOk) {
                            deleteFriend();
                        }
                    }
                });
                hintDialog.show();
                break;

            case R.id.btn_ok:
                if (mType == VALUE_MESSAGE_TYPE) {
                    // 发消息
                } else { // 加好友
                    Bundle bundle2 = new Bundle();
                    // The verify screen gets the current mFriend, which is the fetched profile if
                    // it has already arrived.
                    bundle2.putInt("type", 1);
                    bundle2.putSerializable("friend", mFriend);
                    startActivity(new Intent(this, VerifyFriendActivity.class).putExtras(bundle2));
                }
                break;
        }
    }

}
