/*
 * Lists the user's friends alphabetically with a letter sidebar, opens a friend's space on tap and
 * opens authority settings from the right menu icon. The list is fetched again in every onResume,
 * so returning from another screen reloads it. The response is filtered, lettered and sorted into
 * mFriends, and messageCallBack refreshes the adapter when tag 30006 arrives.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonIndexesAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.bean.social.MyFriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LetterUtils;
import com.meldebex.widget.LetterSidebarView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private List<FriendInfo> mFriends = new ArrayList<>();

    /**
     * Binds each friend's nickname after the base adapter's own binding of the row.
     */
    private CommonIndexesAdapter<FriendInfo> mAdapter = new CommonIndexesAdapter<FriendInfo>(BaseApplication.getContext(),mFriends, R.layout.item_social_my_friends){
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, FriendInfo bean) {
            super.setViewData(position, viewHolder, bean);
            TextView tv_brand = (TextView) viewHolder.getView(R.id.tv_name);
            tv_brand.setText(bean.getNickName());
            ImageView view= (ImageView) viewHolder.getView(R.id.iv_header);
            String s="https://images.example/android/"+bean.getImgPath();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_my_friends);
        initView();
    }

    private void initView() {
        setTitle("我的好友");
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        LetterSidebarView sidebar = (LetterSidebarView) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        listView.setAdapter(mAdapter);
        findViewById(R.id.iv_rightMenu).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here instead of in onCreate keeps the list current after any screen opened
        // from this one.
        getMyFriendsList();
    }

    /**
     * 通过接口获得我的好友
     */
    private void getMyFriendsList() {
        mCommonLoadDialog.show();
        String memberId = SPAccounts.getString("userId", "");
        HttpApi.getInstance().getMyFriendsList(memberId, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (checkResult(tag, result)) {
                    switch (tag) {
                        case 30006:
                            List<MyFriendInfo> friendInfos = GsonUtils.jsonToBeans(result, MyFriendInfo.class);
                            List<FriendInfo> list = new ArrayList<>();
                            for (MyFriendInfo info : friendInfos) {
                                FriendInfo friend = info.getFriend();
                                // Every entry must have a friend with an id; the current user's
                                // own id, read from SPAccounts, is left out of the list.
                                if (!friend.getId().equals(SPAccounts.getString("userId", ""))) {
                                    // The first letter of the nickname is stored for grouping and
                                    // sorting.
                                    friend.setLetter(LetterUtils.getFirstLetter(friend.getNickName()));
                                    list.add(friend);
                                }
                            }
                            LetterUtils.letterSort(list);
                            // mFriends is refilled in place because the adapter was built around
                            // this same list.
                            mFriends.clear();
                            mFriends.addAll(list);
                            mCommonHandler.sendEmptyMessage(tag);
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        int tag = msg.what;
        switch (tag) {
            case 30006:
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle=new Bundle();
        Intent intentDetail = new Intent(MyFriendsActivity.this,OwnerSpaceActivity.class);
        bundle=new Bundle();
        // The tapped friend is passed whole under "friend" with type 1; position indexes mFriends
        // directly.
        bundle.putSerializable("friend", mFriends.get(position));
        bundle.putInt("type", 1);
        intentDetail.putExtras(bundle);
        startActivity(intentDetail);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_rightMenu:
                startActivity(new Intent(MyFriendsActivity.this,AuthoritySetActivity.class));
                break;
        }
    }
}
