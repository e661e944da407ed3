/*
 * Lets the user tick friends from their friend list and returns the ticked ones to the caller.
 * initView reads the name and remark extras, connects the letter sidebar to the list and starts
 * getMyFriendsList. The response is turned into FriendInfo rows, sorted by letter and copied into
 * mFriends, and messageCallBack then refreshes the adapter. Each row's checkbox writes its state
 * back into the matching FriendInfo, so getCheckedFriends can read the selection straight from
 * mFriends when the confirm menu item is pressed. onClick then hands that selection back as the
 * "friends" result extra.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.LetterSidebarView;

import java.util.ArrayList;
import java.util.List;

public class GroupChoiceFriendActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Shared by the adapter and the selection logic; each FriendInfo carries its own checked state
     * through setCheckbox.
     */
    private List<FriendInfo> mFriends = new ArrayList<>();

    private CommonIndexesAdapter<FriendInfo> mAdapter = new CommonIndexesAdapter<FriendInfo>(BaseApplication.
            getContext(), mFriends, R.layout.item_social_my_friends){

        @Override
        public void setViewData(final int position, CommonViewHolder viewHolder, FriendInfo bean) {
            super.setViewData(position, viewHolder, bean);
            CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.checkBox);
            checkBox.setVisibility(View.VISIBLE);
            // The listener is removed before setChecked because the view may be recycled from
            // another row; otherwise the old listener would fire and copy this row's state into
            // the other row's FriendInfo.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(bean.isCheckbox());
            TextView tv_brand = (TextView) viewHolder.getView(R.id.tv_name);
            tv_brand.setText(bean.getNickName());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position captured when this view was bound, which is why the
                    // listener is replaced on every bind.
                    mFriends.get(position).setCheckbox(isChecked);
                }
            });
        }
    };

    private String mName,mRemark;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_choice_friend);
        initView();
    }

    private void initView() {
        setTitle("选择联系人");
        TextView tvRight = (TextView) findViewById(R.id.tv_rightMenu);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        tvRight.setOnClickListener(this);
        // getExtras returns null when the starting intent has no extras, so the caller must pass
        // name and remark.
        Bundle bundle = getIntent().getExtras();
        mName = bundle.getString("name");
        mRemark = bundle.getString("remark");

        ListView listView = (ListView)findViewById(R.id.listView);
        LetterSidebarView sidebar = (LetterSidebarView) findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        listView.setAdapter(mAdapter);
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
                                // Entries without a friend object are dropped rather than shown.
                                if (friend == null) {
                                    continue;
                                }
                                // Every fetched friend starts unticked, so a reload clears any
                                // earlier selection.
                                friend.setCheckbox(false);
                                friend.setLetter(LetterUtils.getFirstLetter(friend.getNickName()));
                                list.add(friend);
                            }
                            LetterUtils.letterSort(list);
                            // mFriends is refilled in place instead of reassigned because the
                            // adapter holds this same list instance.
                            mFriends.clear();
                            mFriends.addAll(list);
                            // The adapter refresh is done in messageCallBack under the same tag,
                            // not inside this callback.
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
            case 30007:
                CommonToast.show("创建成功!");
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu:
                String friends = getCheckedFriends();
                // With nothing ticked the builder is empty, so the user gets a hint and the screen
                // stays open.
                if(VerifyUtils.isNull(friends)){
                    CommonToast.show("请选择群成员");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("friends", friends);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获得所有选中的好友ID,并用","分隔
     */
    private String getCheckedFriends(){
        // Each checked id is followed by a comma, so ids 12 and 34 give "12,34," with a trailing
        // comma; no ticks give an empty string.
        StringBuilder builder = new StringBuilder();
        for(FriendInfo friendInfo:mFriends){
            if(friendInfo.isCheckbox()){
                builder.append(friendInfo.getId()+",");
            }
        }
        return builder.toString();
    }
}
