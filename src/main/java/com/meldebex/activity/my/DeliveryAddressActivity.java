/*
 * Shows the user's delivery addresses in a list, lets them add a new one or open an existing one
 * for editing, and lets them mark any row as the default. Each onResume shows the load dialog and
 * requests the address list; the reply replaces mDeliveryAddressBeens and is passed to
 * mCommonHandler with tag 10058, and messageCallBack then refreshes the adapter. Tapping a row's
 * default icon sends that address id with tag 10062. A successful reply to that request triggers
 * the same list reload, so the selected icon follows what the server returns.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.DeliveryAddressBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_address;
    /**
     * The adapter is constructed with this list, and refreshes only call notifyDataSetChanged, so
     * updates are made by clearing and refilling this same object.
     */
    private List<DeliveryAddressBean> mDeliveryAddressBeens = new ArrayList<>();
    private CommonAdapter<DeliveryAddressBean> mAdapter;

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int position) {
            // Replies that checkResult rejects stop here, so neither the list nor the screen
            // changes.
            if (!checkResult(tag, result)) {
                return;
            }
            switch (tag) {
                case 10058:
                    // A 10058 reply is the full address list. It replaces the current rows, and
                    // the same tag is passed on so messageCallBack can refresh the adapter.
                    List<DeliveryAddressBean> deliveryAddressBeens = GsonUtils.jsonToBeans(result, DeliveryAddressBean.class);
                    mDeliveryAddressBeens.clear();
                    mDeliveryAddressBeens.addAll(deliveryAddressBeens);
                    mCommonHandler.sendEmptyMessage(tag);
                    break;

                // A 10062 reply only confirms the new default; the list is reloaded in
                // messageCallBack rather than updated here.
                case 10062:
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);
        // initAdapter must run before setAdapter below, otherwise mAdapter would still be null.
        initAdapter();
        lv_address = (ListView) findViewById(R.id.lv_address);
        lv_address.setOnItemClickListener(this);
        lv_address.setAdapter(mAdapter);
        findViewById(R.id.rl_add).setOnClickListener(this);
        setTitle("收货地址");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_add:
                startActivity(new Intent(this, AddDeliveryAddressActivity.class));
                break;
            case R.id.iv_default:
                mCommonLoadDialog.show();
                // The tag holds the address id set in setViewData, hence the cast to String; the
                // reply arrives with tag 10062.
                HttpApi.getInstance().setdefaultDeliveryDddress(mHttpResultCallBack, (String) v.getTag());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeliveryAddressBean bean = (DeliveryAddressBean) parent.getAdapter().getItem(position);
        // The chosen bean is passed whole under the key "DeliveryAddressBean", so it must be
        // serializable or parcelable for putExtra to accept it. The same screen opened from rl_add
        // gets no extra.
        startActivity(new Intent(this, AddDeliveryAddressActivity.class).putExtra("DeliveryAddressBean", bean));
    }

    private void initAdapter() {
        mAdapter = new CommonAdapter<DeliveryAddressBean>(this, mDeliveryAddressBeens, R.layout.item_delivery_address) {
            @Override
            public void setViewData(int position, CommonViewHolder viewHolder, DeliveryAddressBean bean) {
                TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                TextView tv_cellPhone = (TextView) viewHolder.getView(R.id.tv_cellPhone);
                TextView tv_address = (TextView) viewHolder.getView(R.id.tv_address);
                ImageView iv_default = (ImageView) viewHolder.getView(R.id.iv_default);
                tv_name.setText(bean.getName());
                // Mask the middle digits of an 11-digit phone number
                if (bean.getPhone().length() >= 11) {
                    // For 12345678901 this keeps characters 0-2 and 9-10, giving 123******01.
                    // Numbers shorter than 11 characters are not written to tv_cellPhone.
                    tv_cellPhone.setText(bean.getPhone().substring(0, 3) + "******" + bean.getPhone().substring(9, 11));
                }
                tv_address.setText(bean.getAddress());
                iv_default.setVisibility(View.VISIBLE);
                iv_default.setSelected(bean.getIsDef() == 1);
                // The icon is visible on every row and selected only when getIsDef() is 1, so any
                // row can be made the default.
                iv_default.setOnClickListener(DeliveryAddressActivity.this);
                // The id stored here is what onClick sends as the new default address.
                iv_default.setTag(bean.getId());
            }
        };
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10058:
                mAdapter.notifyDataSetChanged();
                break;
            case 10062:
                // After a default change succeeds, the whole list is fetched again, ending in tag
                // 10058 and an adapter refresh.
                mCommonLoadDialog.show();
                HttpApi.getInstance().getDeliveryAddress(mHttpResultCallBack);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommonLoadDialog.show();
        // Loading here rather than in onCreate also picks up addresses added or edited in
        // AddDeliveryAddressActivity when the user comes back.
        HttpApi.getInstance().getDeliveryAddress(mHttpResultCallBack);
    }
}
