/*
 * Lets the user choose which maintenance projects are shown by toggling items in a grid, then
 * saves the selection to the server. init shows the loading dialog and requests the project list.
 * mHttpResultCallBack replaces mMaintainTypeBeans with the parsed reply and sends the tag to the
 * handler, where messageCallBack redraws the grid. Tapping an item flips its status between
 * selected (1) and not selected, and the adapter draws status 1 in blue. Save sends the ids of the
 * selected items as one comma-separated string; on the reply, the screen returns RESULT_OK and
 * closes.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.MaintainTypeBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class MaintainTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private TextView tv_rightMenu;
    private GridView gv_content;

    /**
     * Shared by the adapter, the click handlers and the save step; status 1 marks an item as
     * selected. It is declared before mMaintainAdapter, so the adapter's initializer receives this
     * list rather than null.
     */
    private List<MaintainTypeBean> mMaintainTypeBeans = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_type);
        init();

    }

    private void init() {

        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        gv_content = (GridView) findViewById(R.id.gv_content);

        tv_rightMenu.setOnClickListener(this);
        gv_content.setOnItemClickListener(this);

        setTitle("编辑保养项目");
        tv_rightMenu.setText("保存");
        tv_rightMenu.setVisibility(View.VISIBLE);
        gv_content.setAdapter(mMaintainAdapter);

        // The grid stays empty until the reply for tag 10042 fills the list and messageCallBack
        // refreshes the adapter.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getMaintainType(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_item:
                int position = (int) v.getTag();
                MaintainTypeBean bean = mMaintainTypeBeans.get(position);
                int status = bean.getStatus();
                bean.setStatus(status == 1 ? 0 : 1);
                mMaintainAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_rightMenu:
                setMaintainType();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the adapter and changed in place, so the same object in
        // mMaintainTypeBeans is updated. A status of 1 becomes 0 and any other status becomes 1:
        // for example 0→1, 1→0, 2→1.
        MaintainTypeBean bean = (MaintainTypeBean) parent.getAdapter().getItem(position);
        int status = bean.getStatus();
        bean.setStatus(status == 1 ? 0 : 1);
        ((BaseAdapter)parent.getAdapter()).notifyDataSetChanged();
    }


    private void setMaintainType() {
        // When no items are loaded, saving does nothing and shows no message.
        if (mMaintainTypeBeans.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mMaintainTypeBeans.size(); i++) {
                MaintainTypeBean maintainTypeBean = mMaintainTypeBeans.get(i);
                if (maintainTypeBean.getStatus() == 1) {
                    // Collects the ids of selected items, each followed by a comma; for example,
                    // ids 3 and 7 give "3,7,".
                    sb.append(maintainTypeBean.getId() + ",");
                }
            }
            // An empty builder means nothing is selected. The user is told to keep at least one
            // item, and nothing is sent.
            if (sb.length() == 0) {
                CommonToast.show("至少展示一项");
                return;
            }
            mCommonLoadDialog.show();
            // substring drops the last comma, turning "3,7," into "3,7". The length check above
            // guarantees there is a character to drop.
            HttpApi.getInstance().setMaintainType(mHttpResultCallBack, sb.substring(0, sb.length() - 1));
        }
    }


    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Every accepted reply is sent to the handler, but only tag 10042 also replaces the
            // list first. Using clear plus addAll keeps the same list object that the adapter
            // holds.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10042:
                        mMaintainTypeBeans.clear();
                        mMaintainTypeBeans.addAll(GsonUtils.jsonToBeans(result, MaintainTypeBean.class));
                        break;
                }
                mCommonHandler.sendEmptyMessage(tag);
            }
        }
    };

    private CommonAdapter<MaintainTypeBean> mMaintainAdapter = new CommonAdapter<MaintainTypeBean>(BaseApplication.getContext(), mMaintainTypeBeans, R.layout.item_maintain_type) {

        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MaintainTypeBean bean) {
            LinearLayout ll_item = (LinearLayout) viewHolder.getView(R.id.ll_item);
            ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_icon);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);

            // Status 1 is drawn blue with white text; every other status is drawn white with black
            // text.
            if (bean.getStatus() == 1) {
                ll_item.setBackgroundResource(R.drawable.bt_blue);
                tv_name.setTextColor(getResources().getColor(R.color.txt_white));
            } else {
                ll_item.setBackgroundResource(R.drawable.bt_white);
                tv_name.setTextColor(getResources().getColor(R.color.txt_black));
            }
            iv_icon.setImageResource(getIconId(bean.getId()));
            tv_name.setText(bean.getName());
        }

    };



    /**
     * Ids 1 to 15 map to their mipmap icons, and any other id returns 0, which the adapter passes
     * to setImageResource as is.
     */
    private int getIconId(int id) {
        int iconId = 0;
        switch (id) {
            case 1:
                iconId = R.mipmap.ic_maintain_type_1;
                break;
            case 2:
                iconId = R.mipmap.ic_maintain_type_2;
                break;
            case 3:
                iconId = R.mipmap.ic_maintain_type_3;
                break;
            case 4:
                iconId = R.mipmap.ic_maintain_type_4;
                break;
            case 5:
                iconId = R.mipmap.ic_maintain_type_5;
                break;
            case 6:
                iconId = R.mipmap.ic_maintain_type_6;
                break;
            case 7:
                iconId = R.mipmap.ic_maintain_type_7;
                break;
            case 8:
                iconId = R.mipmap.ic_maintain_type_8;
                break;
            case 9:
                iconId = R.mipmap.ic_maintain_type_9;
                break;
            case 10:
                iconId = R.mipmap.ic_maintain_type_10;
                break;
            case 11:
                iconId = R.mipmap.ic_maintain_type_11;
                break;
            case 12:
                iconId = R.mipmap.ic_maintain_type_12;
                break;
            case 13:
                iconId = R.mipmap.ic_maintain_type_13;
                break;
            case 14:
                iconId = R.mipmap.ic_maintain_type_14;
                break;
            case 15:
                iconId = R.mipmap.ic_maintain_type_15;
                break;
        }
        return iconId;
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            // The list was already replaced in the HTTP callback, so this step only tells the grid
            // to redraw.
            case 10042:
                mMaintainAdapter.notifyDataSetChanged();
                break;
            // Handled as a finished save: shows a success toast, returns RESULT_OK with the
            // original Intent and closes.
            case 10043:
                CommonToast.show("保存成功");
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }
}
