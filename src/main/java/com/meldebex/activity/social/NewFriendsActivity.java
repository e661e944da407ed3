package com.meldebex.activity.social;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.meldebex.adapter.social.NewFriendAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.NewFriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.taobao.openimui.sample.LoginSampleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists incoming friend requests. Pull-down reloads the list, and accepting a request goes through
 * addFiend.
 */
public class NewFriendsActivity extends BaseActivity {

    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    private List<NewFriendInfo> mNewFriendInfos = new ArrayList<>();
    private NewFriendAdapter mAdapter;

    private YWConversation mConversation;
    private FriendInfo mFriendInfo;

    private TextView tvNotDataHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_social_new_friends);

        initView();

        // Opening this screen marks this custom conversation as read in the IM kit.
        mConversation = LoginSampleHelper.getInstance().getIMKit().getConversationService().getCustomConversationByConversationId("sysfrdreq");
        LoginSampleHelper.getInstance().getIMKit().getConversationService().markReaded(mConversation);
    }

    private void initView() {
        setTitle("新的朋友");

        tvNotDataHint = (TextView) findViewById(R.id.tv_hint);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only pull-down does anything. Pull-up is left empty, so the list is never paged.
                getNewFriendsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        mListView = mRefreshListView.getRefreshableView();
        mListView.setDivider(new ColorDrawable(0xffb4b3b3));
        mListView.setDividerHeight(1);
        mAdapter = new NewFriendAdapter(this);
        mListView.setAdapter(mAdapter);

        // The first load starts here, before onCreate looks up the conversation.
        getNewFriendsList();
    }

    private void getNewFriendsList() {
        String memberId = SPAccounts.getString("userId", "");
        // Without a stored user id there is nothing to fetch. Ending the refresh here keeps the
        // pull-to-refresh indicator from staying open.
        if (VerifyUtils.isNull(memberId)) {
            // 未登录
            mRefreshListView.onRefreshComplete();
            return;
        }

        mCommonLoadDialog.show();
        HttpApi.getInstance().getNewFriendsList(memberId, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (!checkResult(tag, result)) {
                    return;
                }

                if (tag == 30005) {
                    // The parsed list replaces the old one rather than being merged into it.
                    // messageCallBack then hands it to the adapter.
                    mNewFriendInfos = GsonUtils.jsonToBeans(result, NewFriendInfo.class);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    public void addFiend(String friendId, String memberId, FriendInfo friendInfo) {
        // Kept so the 30002 branch of messageCallBack can acknowledge the contact in the IM kit
        // once the server accepts.
        this.mFriendInfo = friendInfo;
        // This is the same status the detail screen sends for agree.
        String status = "2"; // 接受
        String privacy = "1";
        String remark = ""; // 备注
        mCommonLoadDialog.show();
        HttpApi.getInstance().doFriendRequests(friendId, memberId, status, privacy, remark, 30002, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // The refresh is ended for every message, not only for list results.
        mRefreshListView.onRefreshComplete();
        if (msg.what == 30005) {
            mAdapter.setData(mNewFriendInfos);
            mAdapter.notifyDataSetChanged();
            // An empty list hides the ListView and shows the hint instead.
            if (mNewFriendInfos.size() > 0) {
                tvNotDataHint.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else {
                tvNotDataHint.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        } else if (msg.what == 30002) {
            CommonToast.show("操作成功");
            // After an accept the list is reloaded so the handled request drops out. The IM
            // contact is acknowledged with the saved mFriendInfo, and the callback's outcome is
            // ignored.
            getNewFriendsList();
            LoginSampleHelper.getInstance().getIMKit().getContactService().ackAddContact(mFriendInfo.getHuanxin(),"YOUR_OPENIM_APP_KEY", true, "", new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {

                }

                @Override
                public void onError(int code, String info) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });
        }
    }

}
