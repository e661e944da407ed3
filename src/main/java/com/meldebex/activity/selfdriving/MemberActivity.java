/*
 * Lists the users who follow a club and offers a share dialog that carries the club's join link.
 * initView and initData both read the club id from the intent: initView builds the share dialog
 * with it, and initData requests the list. The parsed rows are kept in a field and shown by
 * messageCallBack after the request code passes through mCommonHandler.
 */
package com.meldebex.activity.selfdriving;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.adapter.MemberAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MemberBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.widget.ShareDialog;
import com.google.gson.Gson;

import java.util.List;

public class MemberActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private TextView mTv;
    private LinearLayout mllt;
    private RecyclerView mRlv;
    private RecyclerView.LayoutManager layoutManager;
    private DividerItemDecoration decoration;
    /**
     * Rows from the last 20026 response; messageCallBack uses their count and contents.
     */
    private List<MemberBean.ObjBean.RowsBean> rows;
    private MemberAdapter mAdapter;
    private ShareDialog shareDialog;
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        initView();
        initData();
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryClueList(this, id);
    }

    private void initView() {
        setTitle("会员管理");
        // 分享链接需要俱乐部id，先从intent中取出
        id = getIntent().getStringExtra("id");
        // The share link embeds the id read just above, so the dialog has to be built after that
        // read.
        shareDialog = new ShareDialog(MemberActivity.this, this,// 分享的弹框
                "二维码", "可以扫描加入俱乐部", "https://app.example/android/selfDrivingapp"
                + "/clubActivity/toShare?clubId=" + id, null);
        mTv = (TextView) findViewById(R.id.tv_clue_number);
        mllt = (LinearLayout) findViewById(R.id.llt_member);
        mRlv = (RecyclerView) findViewById(R.id.rlv_member);
        mllt.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(this);
        //设置rlv管理器
        mRlv.setLayoutManager(layoutManager);
        decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRlv.addItemDecoration(decoration);
    }

    @Override
    public void onClick(View view) {
        // This local id shadows the club id field and is used only to pick out the clicked view.
        int id = view.getId();
        switch(id) {
            case R.id.llt_member:
                shareDialog.show();
                break;
        }
    }

    @Override
    public void httpResultCallBack(int requestCode, String result, int tag) {
        // On an accepted response the loading dialog is hidden, and rows is taken from obj before
        // the handler message is sent, so messageCallBack sees the new list.
        if (checkResult(requestCode, result)) {
            mCommonLoadDialog.dismiss();
            switch (requestCode) {
                case 20026:
                    Gson gson = new Gson();
                    MemberBean memberBean = gson.fromJson(result, MemberBean.class);
                    MemberBean.ObjBean obj = memberBean.getObj();
                    rows = obj.getRows();
                    mCommonHandler.sendEmptyMessage(requestCode);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 20026:
                // Shows the follower count from the number of rows, so 12 rows gives 共12人关注了我. A
                // fresh adapter is then bound to those rows.
                mTv.setText("共" + rows.size() + "人关注了我");
                mAdapter = new MemberAdapter(this, rows);
                mRlv.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
