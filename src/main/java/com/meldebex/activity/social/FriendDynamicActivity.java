/*
 * Shows one friend's posts, using the FriendInfo passed under KEY_FRIEND for the title and the
 * friend id. getFriendDynamicList requests page mPage of PAGE_SIZE items. httpResultCallBack
 * parses the "rows" array into CarFriendInfo objects and posts them to mCommonHandler.
 * messageCallBack then replaces mCarFriends and switches between the list and the hint text. The
 * adapter reports like and delete taps through FriendCallBack; each request has its own callback
 * that reports success as tag 30022 or 30021.
 */
package com.meldebex.activity.social;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.social.CarFriendsAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.CarFriendInfo;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendDynamicActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {

    /**
     * initView casts whatever is stored under this key to FriendInfo, so the caller must supply
     * one.
     */
    public static String KEY_FRIEND = "friend";

    private FriendInfo mFriend;

    private PullToRefreshListView mPullToRefreshListView;
    private CarFriendsAdapter mAdapter;
    private TextView tvHint;
    /**
     * Replaced rather than appended on each page result; it also holds the items that delete
     * removes.
     */
    private List<CarFriendInfo> mCarFriends = new ArrayList<>();

    private final String PAGE_SIZE = "10";
    /**
     * Pull-down resets it to 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_dynamic);
        initView();
    }

    private void initView() {
        mFriend = (FriendInfo) getIntent().getExtras().get(KEY_FRIEND);
        String title = mFriend.getNickName();
        // With no nickname, the account is used, and an 11-character account keeps its first 3 and
        // last 2 characters, e.g. "abcdefghijk" becomes "abc******jk", still 11 long.
        if (VerifyUtils.isNull(title)) {
            title = mFriend.getAccount();
            // 11位账号中间部分用*隐藏
            if (title.length() == 11) {
                String title0 = title.substring(0, 3);
                String title1 = title.substring(9);
                title = title0 + "******" + title1;
            }
        }

        setTitle(title + "的动态");
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        // Pull-down reloads page 1 without the loading dialog; pull-up does nothing.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                getFriendDynamicList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        tvHint = (TextView) findViewById(R.id.tv_hint);

        ListView mListView = mPullToRefreshListView.getRefreshableView();
        // Two-pixel grey dividers between posts.
        mListView.setDividerHeight(2);
        mListView.setDivider(new ColorDrawable(0xffb4b3b3));
        mAdapter = new CarFriendsAdapter(this, new FriendCallBack());
        mListView.setAdapter(mAdapter);

        // The first load shows the loading dialog; later pull-down loads rely on the list's own
        // refresh indicator.
        getFriendDynamicList(false);

    }

    private void getFriendDynamicList(final boolean isRefresh) {
        if (!isRefresh) {
            mCommonLoadDialog.show();
        }
        // friendId,page,pagesize
        HttpApi.getInstance().getFriendDynamic(mFriend.getId(), "" + mPage, PAGE_SIZE, this);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {

        // Invalid JSON leaves friendInfos null, but the message is still sent so messageCallBack
        // ends the refresh animation.
        if (tag == 30030) {
            List<CarFriendInfo> friendInfos = null;
            try {
                friendInfos = GsonUtils.jsonToList("rows",
                        new JSONObject(result).toString(), CarFriendInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCommonHandler.obtainMessage(tag, friendInfos).sendToTarget();
        }

    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 30030) {
            // A null result keeps the previous posts but still completes the refresh and updates
            // which view is visible.
            if (msg.obj != null) {
                mCarFriends.clear();
                mCarFriends.addAll((List<CarFriendInfo>) msg.obj);
            }
            mPullToRefreshListView.onRefreshComplete();
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            // An empty list hides the list view and shows tvHint instead.
            if (mCarFriends.size() > 0) {
                mPullToRefreshListView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
            } else {
                mPullToRefreshListView.setVisibility(View.GONE);
                tvHint.setVisibility(View.VISIBLE);
            }
        } else if (msg.what == 30021) {
            // Removes the exact object passed from setmCarFriendsDel, using the list's
            // equals-based remove.
            mCarFriends.remove(msg.obj);
            mAdapter.setData(mCarFriends);
            mAdapter.notifyDataSetChanged();
            CommonToast.show("删除成功！");
        } else if (msg.what == 30022) {
            CommonToast.show("成功！");
        }
    }


    /**
     * The item is removed only after the server confirms with 30021. The item itself is
     * removed from mCarFriends, so position is not relied on.
     */
    protected void setmCarFriendsDel(final int position, final CarFriendInfo info) {
        // The deletion is keyed by the post id; failures are filtered by checkResult, and the post
        // is forwarded as msg.obj with tag 30021.
        HttpApi.getInstance().doDelCarFriend(info.getId(), new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30021) {
                        mCommonHandler.obtainMessage(tag, info).sendToTarget();
                    }
                }
            }
        });
    }

    protected void setmCarFriendsGood(final CarFriendInfo info) {
        HttpApi.getInstance().doGoodCarFriend(info.getId(), new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    if (tag == 30022) {
                        // The like count is raised from the local value, e.g. 4 becomes 5, without
                        // reading it back from the server.
                        info.setIsLike(1);
                        info.setLikeNum(info.getLikeNum() + 1);
                        mCommonHandler.sendEmptyMessage(tag);
                    }
                }
            }
        });
    }


    /**
     * Bridges adapter taps to this activity; setGood and setDel take their arguments in different
     * orders, and each forwards them as they arrive.
     */
    public class FriendCallBack implements CarFriendsAdapter.ICarFriendCallBack {
        @Override
        public void setGood(CarFriendInfo info, int position) {
            setmCarFriendsGood(info);
        }

        @Override
        public void setDel(int position, CarFriendInfo info) {
            setmCarFriendsDel(position, info);
        }
    }
}
