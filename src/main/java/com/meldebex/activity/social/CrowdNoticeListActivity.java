/*
 * Shows the group notices for the stored userId: onCreate requests them, and this activity is the
 * callback. Tag 20046 is parsed with Gson into obj and handed to messageCallBack through
 * mCommonHandler, which builds a new adapter. Tag 30011 makes messageCallBack issue the same query
 * again, so the list reloads.
 */
package com.meldebex.activity.social;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.meldebex.adapter.CrowdNoticelAdpter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CrowdNoticeBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.google.gson.Gson;

import java.util.List;

public class CrowdNoticeListActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {

    private ListView mList;
    private CrowdNoticelAdpter mAdapter;

    /**
     * Written by the network callback and read in messageCallBack, which runs later through
     * mCommonHandler.
     */
    private List<CrowdNoticeBean.ObjBean> obj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_notice_list);
        initView();
        HttpApi.getInstance().InquiryCrowdNotice(SPAccounts.getString("userId", ""), this);
    }

    private void initView() {
        setTitle("群通知");

        mList = (ListView) findViewById(R.id.lv_crowd_notice_list);
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // The loading dialog is dismissed only when checkResult passes.
            mCommonLoadDialog.dismiss();

            if (tag == 20046) {
                // The previous list is dropped before the new result replaces it.
                if (obj != null && obj.size() > 0) {
                    obj = null;
                }

                CrowdNoticeBean noticeBean = new Gson().fromJson(result, CrowdNoticeBean.class);
                obj = noticeBean.getObj();

                mCommonHandler.sendEmptyMessage(tag);
            } else if (tag == 30011) {
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);

        if (msg.what == 20046) {
            // A null or empty result leaves the current adapter in place, so earlier rows stay on
            // screen.
            if (obj != null && obj.size() > 0) {
                mAdapter = new CrowdNoticelAdpter(CrowdNoticeListActivity.this, obj);
                mList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 30011) {
            // Reloads the notices with the same stored userId.
            HttpApi.getInstance().InquiryCrowdNotice(SPAccounts.getString("userId", ""), this);
        }
    }

}
