/*
 * Lists the user's friends so the user can toggle, one friend at a time, whether their position is
 * shared. getFriendsList loads the list, httpResultCallBack filters and stores it in mFriendInfos,
 * and messageCallBack hands it to the adapter. A toggle in the adapter arrives through onToggle
 * and goes to permitSetting, which sends the new status and, once the server accepts it, changes
 * the stored entry and refreshes the list.
 */
package com.meldebex.activity.social;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.meldebex.adapter.social.FriendsCircleAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.social.MyFriendInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置隐藏设置页面
 */
public class FriendsCircleSettingActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack, FriendsCircleAdapter.IToggleListener {
    private FriendsCircleAdapter mAdapter;
    private boolean mRenew = false;
    /**
     * Adapter data source; indexes passed to onToggle and permitSetting refer to positions in this
     * list.
     */
    private List<MyFriendInfo> mFriendInfos = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_circle_setting);
        initView();
    }

    private void initView() {
        setTitle("位置隐藏设置");
        ListView listView = (ListView) findViewById(R.id.listView);
        mAdapter = new FriendsCircleAdapter(FriendsCircleSettingActivity.this,this);
        listView.setAdapter(mAdapter);
        getFriendsList();
    }

    /**
     * Sends the permission change for the friend at position. On success the local entry's
     * positionStatus becomes the opposite of the sent status ("0" stores "1", anything else stores
     * "0") before the list is refreshed. Any failed check is reported through the -999 message.
     */
    private void permitSetting(final int position,final String status){
        mCommonLoadDialog.show();
        String memberId = SPAccounts.getString("userId","");
        HttpApi.getInstance().setFriendCirclePermit(memberId, mFriendInfos.get(position).getId(), status, new OkHttpWrapper.HttpResultCallBack() {
            @Override
            public void httpResultCallBack(int tag, String result, int progress) {
                if (!checkResult(tag,result)){
                    mCommonHandler.sendEmptyMessage(-999);
                    return;
                }
                if (tag == 30035){
                    mFriendInfos.get(position).setPositionStatus("0".equals(status)?"1":"0");
                    mCommonHandler.sendEmptyMessage(tag);
                }
            }
        });
    }

    private void getFriendsList(){
        mCommonLoadDialog.show();
        String memberId = SPAccounts.getString("userId","");
        HttpApi.getInstance().getMyFriendsList(memberId,this);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (!checkResult(tag,result)){
            mCommonHandler.sendEmptyMessage(-999);
            return;
        }
        if (tag == 30006){
            // The list is rebuilt from scratch on each load, keeping only entries that have a
            // friend object whose id differs from the user's own id.
            List<MyFriendInfo> list = GsonUtils.jsonToBeans(result,MyFriendInfo.class);
            mFriendInfos.clear();
            for (MyFriendInfo info : list){
                //除自己之外的全部好友
                if (info.getFriend() != null && !SPAccounts.getString("userId","").equals(info.getFriend().getId())){
                    mFriendInfos.add(info);
                }
            }
            mCommonHandler.sendEmptyMessage(tag);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // 30035 means a toggle was saved, 30006 means the list was loaded, and -999 covers a
        // failed check in either request.
        if (msg.what == 30035){
            mAdapter.setData(mFriendInfos);
            mAdapter.notifyDataSetChanged();
            CommonToast.show("设置成功");
        }else if (msg.what == 30006){
            mRenew = true;
            mAdapter.setData(mFriendInfos);
            mAdapter.notifyDataSetChanged();
        }else if (msg.what == -999){
            mRenew = true;
            CommonToast.show("设置失败");
        }
    }

    @Override
    public void onToggle(final int position, final String status) {
        permitSetting(position,status);
    }
}
