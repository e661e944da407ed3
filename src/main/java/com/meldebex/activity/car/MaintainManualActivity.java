/*
 * Shows the car's maintenance manual: distance to the next service, total mileage and a checkable
 * list of service periods, all loaded by one getMaintainData request. Tapping a period flips its
 * flag on the server with setMaintainManual, and the mileage button sends a dashboard reading with
 * setMileage. Each accepted change reply triggers a full reload, so rows and checkboxes show the
 * server's state rather than local edits. An OK return from MaintainTypeActivity also reloads.
 * mPeriods backs the adapter and is replaced only in messageCallBack.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养手册：保养里程、各期保养勾选（setMaintainManual）、里程校准（setMileage）、保养项目（MaintainTypeActivity）
 */
public class MaintainManualActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    /**
     * Request code that onActivityResult matches to recognise the return from
     * MaintainTypeActivity.
     */
    private final int REQUEST_TYPE = 100;
    private TextView tv_distanceMile, tv_mileage;
    private EditText et_mileage;
    /**
     * Manual id from the last load, used for a period that carries no maintainId of its own. It is
     * empty until a load with data succeeds.
     */
    private String mMaintainId = "";
    private List<JSONObject> mPeriods = new ArrayList<>();
    /**
     * The adapter reads mPeriods directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<JSONObject> mAdapter = new CommonAdapter<JSONObject>(BaseApplication.getContext(), mPeriods, R.layout.s_item_text) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, JSONObject item) {
            ((TextView) viewHolder.getView(R.id.tv_item_title)).setText("第" + item.optString("periodNo") + "次保养");
            ((TextView) viewHolder.getView(R.id.tv_item_sub)).setText(item.optString("mileage") + "KM  " + item.optString("items"));
            // The row layout's checkbox is made visible here and is checked only when the period's
            // flag is 1.
            CheckBox cb_item = viewHolder.getView(R.id.cb_item);
            cb_item.setVisibility(View.VISIBLE);
            cb_item.setChecked(item.optInt("flag") == 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_maintain_manual);
        setTitle("保养手册");
        tv_distanceMile = (TextView) findViewById(R.id.tv_distanceMile);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        et_mileage = (EditText) findViewById(R.id.et_mileage);
        ListView lv_manual = (ListView) findViewById(R.id.lv_manual);
        lv_manual.setAdapter(mAdapter);
        lv_manual.setOnItemClickListener(this);
        findViewById(R.id.bt_mileage).setOnClickListener(this);
        findViewById(R.id.bt_type).setOnClickListener(this);
        load();
    }

    /**
     * Each load fetches the whole manual again. It runs at start, after an OK return from
     * MaintainTypeActivity and after each accepted change.
     */
    private void load() {
        mCommonLoadDialog.show();
        HttpApi.getInstance().getMaintainData(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_mileage:
                String mile = et_mileage.getText().toString().trim();
                // Empty input is refused with a toast; otherwise the text is parsed to an int and
                // sent.
                if (VerifyUtils.isNull(mile)) {
                    CommonToast.show("请输入仪表盘里程");
                } else {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setMileage(this, Integer.parseInt(mile));
                }
                break;
            case R.id.bt_type:
                startActivityForResult(new Intent(this, MaintainTypeActivity.class), REQUEST_TYPE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 勾选/取消本期保养
        JSONObject period = mPeriods.get(position);
        // The sent flag is the opposite of the current one: a period with flag 1 sends "0", and
        // any other value sends "1". The row is not toggled locally; the reload after the reply
        // updates it.
        mCommonLoadDialog.show();
        HttpApi.getInstance().setMaintainManual(this, period.optString("maintainId", mMaintainId),
                period.optString("periodNo"), period.optInt("flag") == 1 ? "0" : "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads; backing out of the type screen leaves the manual as it was.
        if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK) {
            load();
        }
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        if (checkResult(tag, result)) {
            // The manual reply (10028) keeps its data under "obj". A parse failure still posts
            // null, so the list gets cleared.
            if (tag == 10028) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result).optJSONObject("obj");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCommonHandler.obtainMessage(tag, obj).sendToTarget();
            } else {
                // Other accepted replies only signal success and carry nothing read here.
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10028:
                JSONObject obj = (JSONObject) msg.obj;
                // The list is cleared before the null check, so a reply without "obj" shows an
                // empty list while the header texts keep their previous values.
                mPeriods.clear();
                if (obj != null) {
                    mMaintainId = obj.optString("id");
                    tv_distanceMile.setText("距下次保养" + obj.optInt("distanceMile") + "KM");
                    tv_mileage.setText("行驶总里程" + obj.optInt("mileage") + "KM");
                    JSONArray list = obj.optJSONArray("periodList");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        mPeriods.add(list.optJSONObject(i));
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case 10041:
            // Both change replies share one path: a toast, clearing the mileage input, then a
            // reload.
            case 10064:
                CommonToast.show("设置成功");
                et_mileage.setText("");
                load();
                break;
        }
    }
}
