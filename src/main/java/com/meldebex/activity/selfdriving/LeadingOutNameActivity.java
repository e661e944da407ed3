/*
 * Shows a group's members filtered by role and lets the user copy a link to the clipboard.
 * onCreate reads id and groupNo, and initDate requests the member list by groupNo. The copy button
 * in the popup dialog requests a link path by id. httpResultCallBack parses each response with
 * Gson into a field and posts its request code to mCommonHandler. messageCallBack then updates the
 * list or the clipboard from that field.
 */
package com.meldebex.activity.selfdriving;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.LeadingOutNameAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.MemderHeadBean;
import com.meldebex.bean.PublishBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.PopDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LeadingOutNameActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private PopDialog mDialog;
    private ListView lv_conservator;
    private LeadingOutNameAdapter mAagerAdapter;
    private PublishBean publishBean1;
    private String id;
    private List<MemderHeadBean.ObjBean> obj;
    /**
     * Holds the entries from obj that messageCallBack keeps. It is cleared and refilled on every
     * member response, so repeated loads don't duplicate rows.
     */
    List<MemderHeadBean.ObjBean> mList1 = new ArrayList<>();
    private TextView tv_dian;
    private PublishBean publishBean;
    private String groupNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leadingout_name);
        id = getIntent().getStringExtra("id");
        groupNo = getIntent().getStringExtra("groupNo");
        initView();
        initDate();
    }

    private void initDate() {
        // The loading dialog shown here is dismissed in httpResultCallBack once checkResult
        // accepts the response.
        mCommonLoadDialog.show();
        HttpApi.getInstance().InquiryMemderHead(this, groupNo);
    }

    private void initView() {
        setTitle("报名管理");
        mDialog = new PopDialog();
        tv_dian = (TextView) findViewById(R.id.tv_dian);
        tv_dian.setOnClickListener(this);
        lv_conservator = (ListView)findViewById(R.id.lv_leadingout_name_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dian:
                initDialog();
                break;
            // Copy-link button from initDialog; it requests the link path by id, and the answer
            // comes back under code 20025.
            case R.id.tv_clue_take:
                mCommonLoadDialog.show();
                HttpApi.getInstance().setLeadingOutName(this, id);
                break;
            case R.id.tv_clue_puxiao:
                mDialog.dismiss();
                break;
        }
    }

    private void initDialog() {
        // Listeners are attached to the dialog's inflate view after initSexDialog builds it with
        // this layout. tv_take is hidden, leaving only the copy and cancel options.
        mDialog.initSexDialog(this, R.layout.layout_clue_dialog);
        mDialog.inflate.findViewById(R.id.tv_clue_puxiao).setOnClickListener(this);
        TextView mTv = (TextView) mDialog.inflate.findViewById(R.id.tv_clue_take);
        mTv.setOnClickListener(this);
        mTv.setText("复制下载链接");
        mDialog.inflate.findViewById(R.id.tv_take).setVisibility(View.GONE);
        mDialog.Show();
    }

    @Override
    public void httpResultCallBack(int requestCode, String result, int tag) {
        if (checkResult(requestCode, result)) {
            mCommonLoadDialog.dismiss();
            switch (requestCode) {
                case 20013:
                    // Parsed results go into fields because messageCallBack reads them after the
                    // handler delivers the request code.
                    Gson gson = new Gson();
                    MemderHeadBean memderHeadBean = gson.fromJson(result, MemderHeadBean.class);
                    obj = memderHeadBean.getObj();
                    mCommonHandler.sendEmptyMessage(requestCode);
                    break;
                case 20025:
                    Gson gson1 = new Gson();
                    publishBean1 = gson1.fromJson(result, PublishBean.class);
                    mCommonHandler.sendEmptyMessage(requestCode);
                    break;
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 20013:
                // Without a parsed list nothing changes. Null entries are skipped, and only
                // members whose role is 2 or 3 are shown: from roles 1, 2, 3 and 2, three rows
                // remain.
                if (obj != null) {
                    if (mList1 != null) {
                        mList1.clear();
                    }
                    for (int i = 0; i < obj.size(); i++) {
                        MemderHeadBean.ObjBean bean = obj.get(i);
                        if (bean != null) {
                            if (bean.getMemberRole() == 2
                                    || bean.getMemberRole() == 3) {
                                mList1.add(bean);
                            }
                        }
                    }
                    mAagerAdapter = new LeadingOutNameAdapter(this, mList1);
                    lv_conservator.setAdapter(mAagerAdapter);
                    mAagerAdapter.notifyDataSetChanged();
                }
                break;
            case 20025:
                if (publishBean1 != null) {
                    // The returned path is appended to the fixed prefix and put on the clipboard
                    // as plain text. When VerifyUtils.isNull rejects the path, nothing is copied
                    // and no toast is shown.
                    if (!VerifyUtils.isNull(publishBean1.getObj())) {
                        String mUrl = "https://app.example/android" + publishBean1.getObj();
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData mClipData = ClipData.newPlainText("Label", mUrl);
                        cm.setPrimaryClip(mClipData);
                        CommonToast.show("复制成功");
                    }
                }
                break;
        }
    }
}
