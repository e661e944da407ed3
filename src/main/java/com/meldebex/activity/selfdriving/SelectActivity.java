/*
 * Lists a club's activities and lets the user filter them by trip stage. The club id from the "id"
 * extra drives a request through HttpApi.InquiryClue, with this screen as the callback. A tag
 * 20004 answer is parsed and its rows are split by status into three buckets. The method then
 * posts a message to mCommonHandler, and messageCallBack swaps in a new adapter. A tag 20028
 * answer shows its message and reloads. The right menu toggles edit mode through biaoshi, which
 * every adapter receives, and each toggle refetches the list.
 */
package com.meldebex.activity.selfdriving;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.adapter.SelectActivityAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PublishBean;
import com.meldebex.bean.SelfFragmentBean1;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.PopDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

//选择活动
public class SelectActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {
    private RelativeLayout mRlt;
    private PopDialog mDialog;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private ListView mLv;
    /**
     * Holds rows with status 0 or 1 ("待出行"); mList2 holds status 2 and mList3 status 3. All three
     * are rebuilt on each tag 20004 answer.
     */
    private List<SelfFragmentBean1.ObjBean.RowsBean> mList1 = new ArrayList<>();
    private List<SelfFragmentBean1.ObjBean.RowsBean> mList2 = new ArrayList<>();
    private List<SelfFragmentBean1.ObjBean.RowsBean> mList3 = new ArrayList<>();
    private PublishBean publishBean;
    /**
     * The full row list from the latest answer, replaced by reference on each load;
     * messageCallBack shows this list and not a bucket.
     */
    private List<SelfFragmentBean1.ObjBean.RowsBean> rows = new ArrayList<>();
    private SelectActivityAdapter mAdapter;
    private RecyclerView mRLv;
    private RecyclerView mRLv1;
    /**
     * Mode flag handed to SelectActivityAdapter: 0 normally, 50 while editing.
     */
    private int biaoshi = 0;
    /**
     * True while the menu reads "删除" and biaoshi is 0; initShow flips it together with biaoshi.
     */
    boolean editMode = true;
    private TextView mtv;
    private TextView mtv1;
    private String id;
    /**
     * Result code that onActivityResult must receive, alongside request code 1, before it closes
     * the screen.
     */
    private static int DESCRODE_ACTIVITY = 17091617;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        id = (String) getIntent().getStringExtra("id");
        initView();
        // Loads with type 0; every call in this class passes 0.
        initData(0);
    }

    private void initData(int type) {
        mCommonLoadDialog.show();
        // Passing this routes the server answer to httpResultCallBack; the loading dialog shown
        // above is dismissed there.
        HttpApi.getInstance().InquiryClue(this, id, null, type);
    }

    private void initView() {
        setTitle("选择活动");
        mtv1 = (TextView) findViewById(R.id.tv_rightMenu);
        mtv1.setVisibility(View.VISIBLE);
        mtv1.setText("删除");
        mtv1.setOnClickListener(this);

        mDialog = new PopDialog();
        mRlt = (RelativeLayout) findViewById(R.id.rlt_select);
        mRlt.setOnClickListener(this);
        mRLv1 = (RecyclerView) findViewById(R.id.lv_selfct);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRLv1.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_select:
                // The bucket choices below only receive listeners once this dialog has been
                // inflated.
                initDalog();
                break;
            // tv_take1 maps to bucket 1, tv_take to 2 and tv_clue_take to 3, matching the labels
            // set in initDalog.
            case R.id.tv_take1:
                initList(1);
                mDialog.dismiss();
                break;
            case R.id.tv_take:
                initList(2);
                mDialog.dismiss();
                break;
            case R.id.tv_clue_take:
                initList(3);
                mDialog.dismiss();
                break;
            case R.id.tv_clue_puxiao:
                mDialog.dismiss();
                break;
            case R.id.tv_rightMenu:
                initShow();
                break;
        }
    }

    private void initShow() {
        // Trace: the first tap shows "完成" and sets biaoshi to 50 and editMode to false. A second
        // tap restores "删除", 0 and true.
        if (editMode == true) {
            mtv1.setText("完成");
            biaoshi = 50;
            editMode = false;
        } else {
            mtv1.setText("删除");
            biaoshi = 0;
            editMode = true;
        }
        // Refetches so that messageCallBack builds a new adapter with the new biaoshi; the result
        // shows all rows again, not the bucket chosen earlier.
        initData(0);
    }

    /**
     * Builds a fresh adapter over the chosen bucket with the current biaoshi; any value other than
     * 1, 2 or 3 leaves mAdapter as it was.
     */
    private void initList(int i) {
        if (i == 1) {
            mAdapter = new SelectActivityAdapter(this, mList1, biaoshi);
        } else if (i == 2) {
            mAdapter = new SelectActivityAdapter(this, mList2, biaoshi);
        } else if (i == 3) {
            mAdapter = new SelectActivityAdapter(this, mList3, biaoshi);
        }
        mRLv1.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    private void initDalog() {
        // The layout is inflated again on every open, so the text and listeners below are
        // reapplied each time.
        mDialog.initSexDialog(this, R.layout.layout_clue_dialog);
        mTv1 = (TextView) mDialog.inflate.findViewById(R.id.tv_take1);
        mTv2 = (TextView) mDialog.inflate.findViewById(R.id.tv_take);
        mTv3 = (TextView) mDialog.inflate.findViewById(R.id.tv_clue_take);
        mDialog.inflate.findViewById(R.id.tv_clue_puxiao).setOnClickListener(this);

        mTv1.setVisibility(View.VISIBLE);
        mTv1.setText("待出行");
        mTv2.setText("出行中");
        mTv3.setText("已结束");
        mTv1.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mDialog.Show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断上一页的返回
        if (1 == requestCode && resultCode == DESCRODE_ACTIVITY && null != data) {
            finish();
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Only answers accepted by checkResult are handled; the loading dialog stays up for any
        // others.
        if (checkResult(tag, result)) {
            mCommonLoadDialog.dismiss();
            if (tag == 20004) {
                Gson gson = new Gson();
                final SelfFragmentBean1 fromJson = gson.fromJson(result, SelfFragmentBean1.class);
                SelfFragmentBean1.ObjBean obj = fromJson.getObj();
                // Emptying the buckets first keeps a reload from adding rows a second time.
                if (mList1!=null){
                    mList1.clear();
                }
                if (mList2!=null){
                    mList2.clear();
                }
                if (mList3!=null){
                    mList3.clear();
                }
                if (rows!=null){
                    rows.clear();
                }
                // rows now points at the answer's own list, and the old list was emptied just
                // above.
                rows = obj.getRows();
                for (int i = 0; i < rows.size(); i++) {
                    SelfFragmentBean1.ObjBean.RowsBean rowsBean = rows.get(i);
                   // For example, status 0 and 1 both go to mList1 and status 3 goes to mList3. A
                   // row with any other status lands in no bucket but stays in rows.
                   if (rowsBean.getStatus() ==1||rowsBean.getStatus() ==0){
                       mList1.add(rowsBean);
                   }else if (rowsBean.getStatus() ==2){
                       mList2.add(rowsBean);
                   }else if (rowsBean.getStatus() ==3){
                       mList3.add(rowsBean);
                   }
                }
                // Only fields are written here; the RecyclerView is touched in messageCallBack
                // after the handler delivers this message.
                mCommonHandler.sendEmptyMessage(20004);
            } else if (tag == 20028) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(result, PublishBean.class);
                mCommonHandler.sendEmptyMessage(20028);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20004) {
            // Shows every row of the latest load, whatever bucket was last picked in the dialog.
            mAdapter = new SelectActivityAdapter(SelectActivity.this, rows, biaoshi);
            mRLv1.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else if (msg.what == 20028) {
            // Shows the server message and then reloads the list; nothing happens if parsing gave
            // no bean.
            if (publishBean != null) {
                CommonToast.show(publishBean.getMessage());
                mCommonLoadDialog.show();
                initData(0);
            }

        }
    }
}
