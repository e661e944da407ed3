/*
 * Lists prepaid data packages for a SIM card and pays for the chosen one. onCreate requests the
 * package list. Each HTTP result is parsed in httpResultCallBack and reposted on mCommonHandler by
 * tag. messageCallBack then moves the flow on: the list fills the adapter, an order number
 * triggers pay, and a payment result closes the screen. Subclasses replace createOrder and pay
 * while keeping this flow.
 */
package com.meldebex.activity.recharge;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.widget.CommonChooseDialog;
import com.meldebex.widget.CommonToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 流量卡续费：选套餐 → 选支付方式 → 生成订单（NewRateOfPayOrder）→ 发起支付（Pay）
 */
public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener, OkHttpWrapper.HttpResultCallBack {
    protected String mSimNo;
    /**
     * The selected package, compared by reference with list rows to tick its checkbox; null means
     * nothing is selected.
     */
    protected JSONObject mPackage;
    /**
     * Either "ALIPAY" or "WXPAY", set from the dialog choice just before createOrder.
     */
    protected String mPayType;
    protected List<JSONObject> mPackages = new ArrayList<>();
    private CommonAdapter<JSONObject> mAdapter = new CommonAdapter<JSONObject>(BaseApplication.getContext(), mPackages, R.layout.s_item_text) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, JSONObject item) {
            ((TextView) viewHolder.getView(R.id.tv_item_title)).setText(item.optString("name"));
            ((TextView) viewHolder.getView(R.id.tv_item_sub)).setText(item.optString("price") + "元");
            CheckBox cb_item = viewHolder.getView(R.id.cb_item);
            cb_item.setVisibility(View.VISIBLE);
            // Reference equality works because mPackage is always taken from mPackages itself.
            cb_item.setChecked(item == mPackage);
        }
    };
    private TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_list);
        setTitle("流量充值");
        mSimNo = getIntent().getStringExtra("simNo");
        TextView tv_head = (TextView) findViewById(R.id.tv_head);
        tv_head.setVisibility(View.VISIBLE);
        tv_head.setText("SIM卡号：" + (mSimNo == null ? "--" : mSimNo));
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ListView lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnItemClickListener(this);
        Button bt_ok = (Button) findViewById(R.id.bt_ok);
        bt_ok.setVisibility(View.VISIBLE);
        bt_ok.setText("立即充值");
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen package, no payment dialog opens.
                if (mPackage == null) {
                    CommonToast.show("请选择充值套餐");
                    return;
                }
                new CommonChooseDialog(RechargeActivity.this, new String[]{"支付宝", "微信"}, new CommonChooseDialog.ChooseCallBack() {
                    @Override
                    public void chooseCallBack(CommonChooseDialog dialog, int index, String content) {
                        // Index 0 is the first option, Alipay, and any other index maps to WeChat.
                        mPayType = index == 0 ? "ALIPAY" : "WXPAY";
                        mCommonLoadDialog.show();
                        createOrder();
                    }
                }).show();
            }
        });
        mCommonLoadDialog.show();
        // The list comes back through httpResultCallBack with tag 20041.
        HttpApi.getInstance().RateOfBigList(this, SPAccounts.getString("carDId", ""));
    }

    protected void createOrder() {
        String extra = "";
        try {
            // Builds an object with "simNo" and "prepaidCardId". With a null mSimNo,
            // JSONObject.put drops the simNo key. If building throws, extra stays an empty string.
            extra = new JSONObject().put("simNo", mSimNo).put("prepaidCardId", mPackage.optString("id")).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpApi.getInstance().NewRateOfPayOrder(this, mPackage.optString("price"), mPayType, extra);
    }

    protected void pay(String orderNo) {
        HttpApi.getInstance().Pay(this, orderNo, mPackage.optString("name"), mPackage.optString("price"), mPayType, "APP");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a row replaces the previous choice and redraws, so one checkbox at most shows
        // ticked.
        mPackage = mPackages.get(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void httpResultCallBack(int tag, String result, int progress) {
        // Results rejected by checkResult stop here.
        if (!checkResult(tag, result)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            switch (tag) {
                case 20041://套餐列表
                    List<JSONObject> list = new ArrayList<>();
                    JSONArray array = json.optJSONArray("obj");
                    // A missing "obj" array yields an empty list, which then shows the empty-state
                    // text.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        list.add(array.optJSONObject(i));
                    }
                    mCommonHandler.obtainMessage(tag, list).sendToTarget();
                    break;
                case 20042://订单号
                case 20142:
                    JSONObject obj = json.optJSONObject("obj");
                    // Both order tags are reported as 20142. The order number is read from
                    // obj.orderNo when obj is an object, or else obj itself is read as a string.
                    // So {"obj":{"orderNo":"A1"}} and {"obj":"A1"} both give "A1".
                    mCommonHandler.obtainMessage(20142, obj != null ? obj.optString("orderNo") : json.optString("obj")).sendToTarget();
                    break;
                case 20043://支付
                case 20044:
                case 20143:
                    // All three payment tags collapse into 20143, which ends the screen.
                    mCommonHandler.sendEmptyMessage(20143);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 20041:
                mPackages.clear();
                mPackages.addAll((List<JSONObject>) msg.obj);
                // A reload drops the old selection, since the earlier object is no longer among
                // the rows.
                mPackage = null;
                mAdapter.notifyDataSetChanged();
                tv_empty.setVisibility(mPackages.isEmpty() ? View.VISIBLE : View.GONE);
                break;
            case 20142:
                mCommonLoadDialog.show();
                // Dispatches the order number to pay, which a subclass may override.
                pay((String) msg.obj);
                break;
            case 20143:
                CommonToast.show("充值成功");
                // Closes without setting a result.
                finish();
                break;
        }
    }
}
