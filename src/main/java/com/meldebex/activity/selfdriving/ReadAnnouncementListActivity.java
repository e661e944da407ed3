/*
 * Shows which members have and have not read an announcement. The announcement ObjBean and the
 * "memberRole" extra are kept from the intent and returned by getBean and getTypes. Each resume
 * requests the read list by the announcement's id and group number. The tag 20038 response sets
 * obj, and messageCallBack then builds both tab titles from the read and unread counts and
 * installs ReadAnnouncementAdapter on the pager.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldebex.adapter.ReadAnnouncementAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CrowdAnnounCementBean;
import com.meldebex.bean.member1Bean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.google.gson.Gson;

/**
 * 已读未读会员界面
 */
public class ReadAnnouncementListActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {

    private CrowdAnnounCementBean.ObjBean date;
    private member1Bean.ObjBean obj;
    private TabLayout.Tab one;
    private TabLayout.Tab two;
    /**
     * Tab titles: index 0 holds the read count and index 1 the unread count, so 3 readers and 5
     * non-readers give "3人已读" and "5人未读".
     */
    private String[] sgr=new String[2];
    private TabLayout mTly;
    private ViewPager mVp;
    private String memberRole;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_announcement_list);
        initView();
        date = (CrowdAnnounCementBean.ObjBean) getIntent().getSerializableExtra("date");
        memberRole = getIntent().getStringExtra("memberRole");
    }

    public CrowdAnnounCementBean.ObjBean getBean() {
        return date;
    }

    public String getTypes(){
    	return memberRole;
    }

    private void initView() {
        setTitle("会员");
        findViewById(R.id.includ).setVisibility(View.VISIBLE);
        mVp = (ViewPager) findViewById(R.id.viewPager);
        mTly = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a "date" extra no request is made, and the pager keeps no adapter.
        if (date != null) {
            mCommonLoadDialog.show();
            HttpApi.getInstance().InquirySaveMemderHeadTakeList(ReadAnnouncementListActivity.this, date.getId(),date.getGroupNo());
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            //隐藏loading
            mCommonLoadDialog.dismiss();
            if (tag == 20038) {
                Gson gson = new Gson();
                member1Bean member1Bean = gson.fromJson(result, member1Bean.class);
                obj = member1Bean.getObj();
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20038) {
            if (obj != null) {
                one = mTly.getTabAt(0);
                two = mTly.getTabAt(1);
                sgr[0] = obj.getLstRead().size() + "人已读";
                sgr[1] = obj.getLstNoRead().size() + "人未读";
                // A new adapter is built on every 20038 response, which means on every resume, so
                // the titles follow the latest counts.
                ReadAnnouncementAdapter mAapter = new ReadAnnouncementAdapter(getSupportFragmentManager(),sgr
                       );
                mVp.setAdapter(mAapter);
                mTly.setupWithViewPager(mVp);

            }

        }

    }
}
