/*
 * Shows a group's members in two lists, filled first from a member bean passed in the intent and
 * then from the server each time the activity resumes. Server responses reach httpResultCallBack,
 * are parsed with Gson into fields, and a message with the same tag is posted to mCommonHandler so
 * that messageCallBack acts on them. initBean splits members by role, rebuilds both adapters and
 * hands each the mList of NumBean built from the tag 20017 response. initView must run before
 * initIntent, because initBean touches the views.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.adapter.ActivityMemberAdapter;
import com.meldebex.adapter.MemberMagerAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.bean.NumBean;
import com.meldebex.bean.PublishBean;
import com.meldebex.bean.SetUpBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MemberMagerActivity extends BaseActivity implements OkHttpWrapper.HttpResultCallBack {


    private TextView tv_member_chengyun;

    private TextView tv_member_mager;
    private NoScrollListView lv_member_mager;
    private NoScrollListView lv_member_shengy;
    /**
     * Members with role 1 or 2, shown in lv_member_mager; mList2 below holds role 3 members for
     * lv_member_shengy.
     */
    List<MemderHeadBean.ObjBean> mList1 = new ArrayList<>();
    List<MemderHeadBean.ObjBean> mList2 = new ArrayList<>();
    private MemberMagerAdapter mAagerAdapter;
    private ActivityMemberAdapter mShengyAdapter;
    private String id;
    private String biaoshi;
    private String mid;
    private PublishBean publishBean;

    private MemderHeadBean memderHeadBean;
    private List<SetUpBean.ObjBean.RowsBean> rows;
    /**
     * Rebuilt from each tag 20017 response; the same list object is given to both adapters
     * whenever initBean runs.
     */
    List<NumBean> mList = new ArrayList<>();
    private MemderHeadBean member;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_mager);
        initView();
        initIntent();
    }

    private void initIntent() {
        member = (MemderHeadBean) getIntent().getSerializableExtra("member");
        id = getIntent().getStringExtra("id");
        mid = getIntent().getStringExtra("mid");
        biaoshi = getIntent().getStringExtra("BS");
        // Without a "member" extra the lists stay empty until the tag 20013 response arrives; with
        // one, the adapters start with a null NumBean list.
        if (member != null) {
            initBean(member, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // Both queries are skipped when id is empty: the member list is requested by id, and the
        // activity list by mid.
        if (!VerifyUtils.isNull(id)) {
            mCommonLoadDialog.show();
            HttpApi.getInstance().InquiryMemderHead(MemberMagerActivity.this, id);
            HttpApi.getInstance().ClueInquiryActivity(MemberMagerActivity.this, mid);
        }
    }

    /**
     * Clears both lists and refills them from headBean, skipping null entries; roles [1, 3, 2, 0]
     * give mList1 two entries, mList2 one, and role 0 is dropped. Nothing changes when getObj() is
     * null. When an earlier 20023 or 20024 response has set publishBean and biaoshi is neither
     * empty nor "50", the screen closes after the refresh.
     */
    private void initBean(MemderHeadBean headBean, List<NumBean> mList) {
        List<MemderHeadBean.ObjBean> obj = headBean.getObj();
        if (obj != null) {
            if (mList1 != null) {
                mList1.clear();
            }
            if (mList2 != null) {
                mList2.clear();
            }

            for (int i = 0; i < obj.size(); i++) {
                MemderHeadBean.ObjBean bean = obj.get(i);
                if (bean != null) {
                    if (bean.getMemberRole() == 3) {
                        mList2.add(bean);
                    } else if (bean.getMemberRole() == 2 || bean.getMemberRole() == 1) {
                        mList1.add(bean);
                    }
                }
            }
            // A heading hidden here is never shown again by this class, even if a later refresh
            // brings members of that role.
            if (mList2.isEmpty()) {
                tv_member_chengyun.setVisibility(View.GONE);
            }
            if (mList1.isEmpty()) {
                tv_member_mager.setVisibility(View.GONE);
            }
            mAagerAdapter = new MemberMagerAdapter(this, mList1, biaoshi, mList);
            mShengyAdapter = new ActivityMemberAdapter(this, mList2, biaoshi, mList);
            lv_member_mager.setAdapter(mAagerAdapter);
            lv_member_shengy.setAdapter(mShengyAdapter);
            mAagerAdapter.notifyDataSetChanged();
            mShengyAdapter.notifyDataSetChanged();
            if (publishBean != null) {
                if (!VerifyUtils.isNull(biaoshi) && !"50".equals(biaoshi)) {
                    finish();
                }
            }
        }
    }

    private void initView() {
        setTitle("群成员");
        tv_member_chengyun = (TextView) findViewById(R.id.tv_member_chengyun);
        tv_member_mager = (TextView) findViewById(R.id.tv_member_mager);
        lv_member_mager = (NoScrollListView) findViewById(R.id.lv_member_mager);
        lv_member_shengy = (NoScrollListView) findViewById(R.id.lv_member_shengy);

    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            //隐藏loading
            mCommonLoadDialog.dismiss();
            // Each tag stores its parsed result in a field before posting, because messageCallBack
            // reads the fields rather than the message.
            if (tag == 20013) {
                Gson gson = new Gson();
                memderHeadBean = gson.fromJson(result, MemderHeadBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            } else if (tag == 20023) {
                Gson gson = new Gson();
                if (publishBean != null) {
                    publishBean = null;
                }
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            } else if (tag == 20017) {
                Gson gson = new Gson();
                SetUpBean setUpBean = gson.fromJson(result, SetUpBean.class);
                // rows may be null; the 20017 branch of messageCallBack then leaves mList
                // unchanged.
                SetUpBean.ObjBean obj = setUpBean.getObj();
                rows = obj.getRows();
                mCommonHandler.sendEmptyMessage(tag);
            } else if (tag == 20024) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20013) {
            if (memderHeadBean != null) {
                if (mList != null) {
                    initBean(memderHeadBean, mList);
                }
            }
        } else if (msg.what == 20023) {
            if (publishBean != null) {
                // Re-runs both queries, showing the loading dialog again, so the lists reflect the
                // change the server reported.
                initData();
                CommonToast.show(publishBean.getMessage());
            }

        } else if (msg.what == 20017) {
            // Each row becomes a NumBean whose id is mid and whose club activity id is the row's;
            // three rows give three NumBeans that share mid. Clearing first keeps repeated resumes
            // from adding duplicates.
            if (rows != null) {
                mList.clear();
                for (int i = 0; i < rows.size(); i++) {
                    SetUpBean.ObjBean.RowsBean rowsBean = rows.get(i);
                    SetUpBean.ObjBean.RowsBean.ClubActivityBean clubActivity = rowsBean.getClubActivity();
                    String id = clubActivity.getId();
                    NumBean bean = new NumBean();
                    bean.setId(mid);
                    NumBean.ClubActivityBean activity = new NumBean.ClubActivityBean();
                    activity.setId(id);
                    bean.setClubActivity(activity);
                    mList.add(bean);
                }

            }

        } else if (msg.what == 20024) {
            // Re-runs both queries directly, without the loading dialog, after showing the server
            // message.
            CommonToast.show(publishBean.getMessage());
            HttpApi.getInstance().InquiryMemderHead(MemberMagerActivity.this, id);
            HttpApi.getInstance().ClueInquiryActivity(MemberMagerActivity.this, mid);
        }
    }
}
