/*
 * Lists the car's maintenance records fetched with getMaintainRecord, showing date, mileage, cost
 * and project names for each. The header shows the current mileage the caller passed as the
 * "mileage" extra. The add screen and the details screen are both started for a result, and any
 * RESULT_OK coming back reloads the full list. GsonUtils turns the reply into beans in
 * httpResultCallBack, and messageCallBack puts them in the list.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.MaintainRecordBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养记录列表：添加（AddMaintainRecordActivity）、查看详情（MaintainRecordDetailsActivity），返回 RESULT_OK 后刷新
 */
public class MaintainRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Request codes for the add and details screens; onActivityResult treats both alike.
     */
    private final int REQUEST_ADD = 100, REQUEST_DETAILS = 101;
    private List<MaintainRecordBean> mRecords = new ArrayList<>();
    private CommonAdapter<MaintainRecordBean> mAdapter = new CommonAdapter<MaintainRecordBean>(BaseApplication.getContext(), mRecords, R.layout.s_item_text) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MaintainRecordBean item) {
            // Project names are joined with spaces and the trailing space is trimmed, so names A
            // and B give "A B". A record without a project list shows only the cost.
            StringBuilder sb = new StringBuilder();
            if (item.getProList() != null) {
                for (MaintainRecordBean.ProList pro : item.getProList()) {
                    sb.append(pro.getMaintainPro().getName()).append(" ");
                }
            }
            ((TextView) viewHolder.getView(R.id.tv_item_title)).setText(item.getMaintainTime() + "  " + item.getMaintainMil() + "KM");
            ((TextView) viewHolder.getView(R.id.tv_item_sub)).setText("费用：" + item.getMoney() + "元  " + sb.toString().trim());
        }
    };
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_list);
        setTitle("保养记录");
        TextView tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setVisibility(View.VISIBLE);
        // The mileage arrives from the caller as a string and is shown as it is.
        tv_head.setText("当前里程：" + getIntent().getStringExtra("mileage") + "KM");
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(this);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setVisibility(View.VISIBLE);
        bt_ok.setText("添加保养记录");
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MaintainRecordActivity.this, AddMaintainRecordActivity.class), REQUEST_ADD);
            }
        });
        load();
    }

    private void load() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().getMaintainRecord(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped bean itself goes to the details screen as an Intent extra, so
        // MaintainRecordBean has to be storable in an Intent.
        startActivityForResult(new Intent(this, MaintainRecordDetailsActivity.class)
                .putExtra(MaintainRecordDetailsActivity.EXTRA_MAINTAIN_RECORD_BEAN, mRecords.get(position)), REQUEST_DETAILS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK result from either screen reloads.
        if (resultCode == RESULT_OK) {
            load();
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result) && tag == 10044) {
            // The whole reply is converted into a list of beans before it reaches the handler. A
            // null list is tolerated in messageCallBack.
            mCommonHandler.obtainMessage(tag, GsonUtils.jsonToBeans(result, MaintainRecordBean.class)).sendToTarget();
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10044) {
            // The list is replaced rather than appended, so reloading never duplicates records.
            // The empty text shows whenever no record remains.
            mRecords.clear();
            if (msg.obj != null) {
                mRecords.addAll((List<MaintainRecordBean>) msg.obj);
            }
            mAdapter.notifyDataSetChanged();
            tv_empty.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
