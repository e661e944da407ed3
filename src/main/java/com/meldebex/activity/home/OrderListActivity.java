/*
 * Lists the car's past remote operations. onCreate shows the loading dialog and requests the order
 * list for the stored user and car device; the network callback parses the reply and forwards it
 * through mCommonHandler to messageCallBack. messageCallBack keeps only entries with status "2" or
 * "3" and shows them in a RecyclerView. The field orderListBeanObj carries the parsed data between
 * the two callbacks, so the message must only be sent after it is set.
 */
package com.meldebex.activity.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.adapter.OrderListAdapter;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.OrderListBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    private RecyclerView mRlv;
    private OrderListAdapter mAdapter;
    /**
     * Raw parsed entries, written by the network callback and read in messageCallBack.
     */
    private List<OrderListBean.ObjBean> orderListBeanObj = null;
    /**
     * Filtered entries actually shown; rebuilt on every handled reply.
     */
    private List<OrderListBean.ObjBean> mLiset = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        initView();
        mCommonLoadDialog.show();
        // The last argument is a single comma-separated string listing every operation code to
        // query.
        HttpApi.getInstance().OrderList(mHttpResultCallBack,
                SPAccounts.getString("userId", ""),
                SPAccounts.getString("carDId", ""),
                "OBD-START-CAR,OBD-FIND-CAR,OBD-UNLOCK,OBD-OPEN-TRUNK" +
                        ",OBD-LOCK,OBD-OPEN-WIN,OBD-CLOSE-WIN");
    }

    private void initView() {
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.BLACK);
        }
        ImageView mImg = (ImageView) findViewById(R.id.img_list_fuanghui);
        TextView mTv = (TextView) findViewById(R.id.tv_list_title);
        mTv.setText("操作历史");
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRlv = (RecyclerView) findViewById(R.id.rlv_order_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRlv.setLayoutManager(layoutManager);
    }


    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // checkResult from BaseActivity decides whether the reply is usable; of those, only
            // tag 20045 is handled and any other tag is ignored.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 20045:
                        Gson gson = new Gson();
                        OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                        orderListBeanObj = orderListBean.getObj();
                        // The list is rebuilt in messageCallBack rather than here;
                        // orderListBeanObj is assigned first so the handler reads the new data.
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 20045:
                if (orderListBeanObj != null) {
                    if (mLiset != null) {
                        // Clearing first means a repeated reply replaces the shown list rather
                        // than appending duplicates.
                        mLiset.clear();
                    }
                    for (int i = 0; i < orderListBeanObj.size(); i++) {
                        OrderListBean.ObjBean objBean = orderListBeanObj.get(i);

                        if (objBean != null) {
                            // Null entries and every status other than "2" or "3" are dropped.
                            if ("2".equals(objBean.getStatus())
                                    || "3".equals(objBean.getStatus())) {

                                mLiset.add(objBean);
                            }
                        }
                    }
                    // A fresh adapter is created over the filtered list on each reply.
                    mAdapter = new OrderListAdapter(OrderListActivity.this, mLiset);
                    mRlv.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
