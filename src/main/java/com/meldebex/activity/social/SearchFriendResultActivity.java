/*
 * Lists the people passed as the "EXTRA_DATA" parcelable list and opens a person's space when
 * tapped. Each AddFriendBean is turned into JSON by Gson and held as a JSONObject in mFriends. The
 * adapter reads its rows from these objects, and onItemClick turns the same JSON back into a
 * FriendInfo. The list is filled once in onCreate before the adapter is attached, and the empty
 * view shows when no entry was converted.
 */
package com.meldebex.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.AddFriendBean;
import com.meldebex.bean.social.FriendInfo;
import com.meldebex.main.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友结果：列出 EXTRA_DATA 中的人，点击进入其空间（可加好友）
 */
public class SearchFriendResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private List<JSONObject> mFriends = new ArrayList<>();
    /**
     * The adapter holds the same mFriends list object, so entries added in onCreate appear without
     * handing it a new list. It is built with the application context, not the activity.
     */
    private CommonAdapter<JSONObject> mAdapter = new CommonAdapter<JSONObject>(BaseApplication.getContext(), mFriends, R.layout.s_item_text) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, JSONObject item) {
            // optString returns "" for a missing key, so a row without nickName uses its account
            // as the title.
            String name = item.optString("nickName");
            ((TextView) viewHolder.getView(R.id.tv_item_title)).setText(name.isEmpty() ? item.optString("account") : name);
            ((TextView) viewHolder.getView(R.id.tv_item_sub)).setText("账号：" + item.optString("account"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_list);
        setTitle("搜索结果");
        ArrayList<AddFriendBean> beans = getIntent().getParcelableArrayListExtra("EXTRA_DATA");
        Gson gson = new Gson();
        // A null extra skips the loop. A bean whose JSON fails to parse is logged and left out, so
        // mFriends can hold fewer entries than the extra.
        for (int i = 0; beans != null && i < beans.size(); i++) {
            try {
                mFriends.add(new JSONObject(gson.toJson(beans.get(i))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.tv_empty).setVisibility(mFriends.isEmpty() ? View.VISIBLE : View.GONE);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's JSON is parsed into FriendInfo, so only fields whose names match FriendInfo's
        // fields carry over.
        FriendInfo friend = new Gson().fromJson(mFriends.get(position).toString(), FriendInfo.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(OwnerSpaceActivity.KEY_INTENT, friend);
        bundle.putInt(OwnerSpaceActivity.KEY_TYPE, OwnerSpaceActivity.VALUE_ADD_TYPE);
        startActivity(new Intent(this, OwnerSpaceActivity.class).putExtras(bundle));
    }
}
