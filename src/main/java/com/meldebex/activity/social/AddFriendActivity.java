/*
 * Searches for either friends or groups by a typed key and lists the matches, with the mode fixed
 * by the "type" extra (1 for friends, 2 for groups). Only the adapter for that mode is created,
 * and every later branch checks type the same way before touching it. A search click shows the
 * loading dialog and sends the request. The callback parses the reply into mFriends or mGroups and
 * posts the response tag to mCommonHandler, and messageCallBack then fills the adapter and chooses
 * between the list and the no-data hint. Tapping an item's agree control opens the verify screen
 * for a friend or the apply screen for a group.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.social.AddFriendSearchAdapter;
import com.meldebex.adapter.social.AddGroupSearchAadpter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.GroupSearchBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher, View.OnClickListener {
    /**
     * With any value other than 1 or 2, neither adapter exists, and both the search and clear
     * branches in onClick skip their adapter work.
     */
    private int type = 0; // 1 好友搜索  2. 群 搜索
    private PullToRefreshListView mListView;
    private TextView tvNotDataHint;
    private EditText etKey;
    private ImageView ivClear;
    private TextView tvSearch;
    private AddFriendSearchAdapter mFriendAdapter;
    private AddGroupSearchAadpter mGroupAdapter;
    /**
     * Replaced wholesale by each successful search, so the agree callbacks always index into the
     * latest result set.
     */
    private List<FriendInfo> mFriends = new ArrayList<>();
    private List<GroupSearchBean> mGroups = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        initView();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.mPullToRefreshListView);
        // Reads the launcher's Bundle, where a missing "type" key reads as 0.
        type = getIntent().getExtras().getInt("type");

        if (type == 1) {
            setTitle("添加好友");
            mFriendAdapter = new AddFriendSearchAdapter(this, new AddFriendAgreeCallBack());
            mListView.setAdapter(mFriendAdapter);
        } else if (type == 2) {
            setTitle("添加群组");
            mGroupAdapter = new AddGroupSearchAadpter(this, new AddGroupAgreeCallBack());
            mListView.setAdapter(mGroupAdapter);
        }
        tvNotDataHint = (TextView) findViewById(R.id.tv_hint);
        etKey = (EditText) findViewById(R.id.et_key);
        etKey.addTextChangedListener(this);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the search and clear buttons visible exactly while the field holds text.
        if (s.length() > 0) {
            tvSearch.setVisibility(View.VISIBLE);
            ivClear.setVisibility(View.VISIBLE);
        } else {
            tvSearch.setVisibility(View.GONE);
            ivClear.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 搜索好友
     */
    private void searchFriend() {
        mCommonLoadDialog.show();
        // The account key is sent exactly as typed, without trimming.
        String account = etKey.getText().toString();
        HttpApi.getInstance().searchFriend(account, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                // Only a reply that passes checkResult and carries tag 30004 replaces mFriends;
                // any other reply leaves the old results in place and posts nothing.
                if (checkResult(tag, result) && tag == 30004) {
                    mFriends = GsonUtils.jsonToBeans(result, FriendInfo.class);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    /**
     * 搜索群组
     */
    private void searchGroup() {
        mCommonLoadDialog.show();
        String key = etKey.getText().toString();
        // A fixed search type of "1" is sent together with an empty first argument and the
        // untrimmed key.
        String type = "1";// 默认是1
        HttpApi.getInstance().searchGroup("", key, type, new OkHttpWrapper.HttpResultCallBack() {

            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result) && tag == 30010) {
                    mGroups = GsonUtils.jsonToBeans(result, GroupSearchBean.class);
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // An empty result list shows the hint in place of the list, and a non-empty one does the
        // reverse.
        int size = 0;
        if (msg.what == 30004) {
            size = mFriends.size();
            mFriendAdapter.setData(mFriends);
            mFriendAdapter.notifyDataSetChanged();
        } else if (msg.what == 30010) {
            size = mGroups.size();
            mGroupAdapter.setData(mGroups);
            mGroupAdapter.notifyDataSetChanged();
        }
        if (size > 0) {
            tvNotDataHint.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            tvNotDataHint.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // Setting empty text also fires onTextChanged, which hides the same buttons. The
                // current list is then emptied in place and the matching adapter refreshed.
                etKey.setText("");
                ivClear.setVisibility(View.GONE);
                tvSearch.setVisibility(View.GONE);
                if (type == 1) {
                    mFriends.clear();
                    mFriendAdapter.setData(mFriends);
                    mFriendAdapter.notifyDataSetChanged();
                } else if (type == 2) {
                    mGroups.clear();
                    mGroupAdapter.setData(mGroups);
                    mGroupAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_search:
                if (type == 1) {
                    searchFriend();
                } else if (type == 2) {
                    searchGroup();
                }
                break;
        }
    }

    public class AddFriendAgreeCallBack implements AddFriendSearchAdapter.IAddFriendAgreeListener {
        @Override
        public void onItemClickAgree(int position) {
            // Positions outside the current list are ignored. A result whose id equals the stored
            // "userId" (default "") is refused with a toast; otherwise VerifyFriendActivity
            // receives the type and the chosen FriendInfo as a Serializable.
            if (position >= 0 && position < mFriends.size()) {
                if (mFriends.get(position).getId().equals(SPAccounts.getString("userId", ""))) {
                    CommonToast.show("不允许添加自己为好友");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", type);
                    bundle.putSerializable("friend", mFriends.get(position));
                    startActivity(new Intent(AddFriendActivity.this, VerifyFriendActivity.class).putExtras(bundle));
                }
            }
        }
    }

    public class AddGroupAgreeCallBack implements AddGroupSearchAadpter.IAddGroupAgreeListener {
        @Override
        public void onItemClickAgree(int position) {
            // Uses the same bounds check for groups, with no self check. The group bean is cast to
            // Serializable for the Bundle and opened in GroupApplyActivity.
            if (position >= 0 && position < mGroups.size()) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", type);
                bundle.putSerializable("group", (Serializable) mGroups.get(position));
                startActivity(new Intent(AddFriendActivity.this,GroupApplyActivity.class).putExtras(bundle));
            }
        }
    }

    /**
     * Opens VerifyFriendActivity for the friend at this position, without the self check and
     * without the "type" extra that AddFriendAgreeCallBack adds.
     */
    public void onItemClickAgree(int position) {
        if (position >= 0 && position < mFriends.size()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("friend", mFriends.get(position));
            startActivity(new Intent(AddFriendActivity.this, VerifyFriendActivity.class).putExtras(bundle));
        }
    }
}
