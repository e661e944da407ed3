/*
 * Shows one row per message category with an icon, a name and, when present, the time and text of
 * its first message. Rows open that category's messages, and the right menu opens the remind
 * settings screen. Each onResume requests the categories for the orgId stored in SPAccounts; the
 * reply replaces mMsgCenterBeens and its tag 10116 reaches messageCallBack, which refreshes the
 * adapter. Tapping a row passes its name and id to RemindActivity as title and categoryId.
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
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.MsgCenterBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_rightMenu;
    /**
     * 消息内容
     */
    private ListView lv_msg;
    private List<MsgCenterBean> mMsgCenterBeens = new ArrayList<>();
    /**
     * Built in a field initializer, before onCreate runs, so it is given the application context
     * rather than the activity.
     */
    private CommonAdapter<MsgCenterBean> mAdapter = new CommonAdapter<MsgCenterBean>(BaseApplication.getContext(), mMsgCenterBeens, R.layout.item_msg_center) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MsgCenterBean bean) {
            ImageView iv_logo = (ImageView) viewHolder.getView(R.id.iv_logo);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            TextView tv_createTime = (TextView) viewHolder.getView(R.id.tv_createTime);
            TextView tv_content = (TextView) viewHolder.getView(R.id.tv_content);

            tv_name.setText(bean.getName());

            // The category id picks the icon. Id 0 and any id outside 1 to 3 both use
            // ic_other_remind.
            switch (bean.getId()){
                case 0:
                    iv_logo.setImageResource(R.mipmap.ic_other_remind);
                    break;

                case 1:
                    iv_logo.setImageResource(R.mipmap.ic_electronic_fence);
                    break;

                case 2:
                    iv_logo.setImageResource(R.mipmap.ic_car_remind);
                    break;

                case 3:
                    iv_logo.setImageResource(R.mipmap.ic_notice_remind);
                    break;

                default: iv_logo.setImageResource(R.mipmap.ic_other_remind);
                    break;
            }

            // Show the latest message of the category, if any
            List<MsgCenterBean.Message> messages = bean.getMessages();
            // A null list and an empty one are treated alike: both hide the time and content
            // views.
            if (messages == null || messages.isEmpty()) {
                tv_createTime.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                return;
            }
            MsgCenterBean.Message message = messages.get(0);
            tv_createTime.setText(TimeUtils.dateFormat(message.getCreateTime()));
            tv_content.setText(message.getContent());
            // Setting VISIBLE again is needed because the early return above hides these views. If
            // the holder's views are reused for another row, they would otherwise stay hidden.
            tv_createTime.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {

        @Override
        public void httpResultCallBack(int tag, String result, int position) {
            // Rejected replies leave the previous categories on screen.
            if (!checkResult(tag, result)) {
                return;
            }

            switch (tag) {
                case 10116:
                    mMsgCenterBeens.clear();
                    // Clearing and refilling keeps the same list object that the adapter was
                    // constructed with.
                    mMsgCenterBeens.addAll(GsonUtils.jsonToBeans(result, MsgCenterBean.class));
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommonLoadDialog.show();
        // An empty orgId is sent when none is stored. Fetching on resume also refreshes the rows
        // after returning from RemindActivity or RemindSettingActivity.
        HttpApi.getInstance().getRemindType(mHttpResultCallBack, SPAccounts.getString("orgId", ""));
    }

    private void init() {
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        lv_msg = (ListView) findViewById(R.id.lv_msg);
        tv_rightMenu.setOnClickListener(this);
        lv_msg.setAdapter(mAdapter);
        lv_msg.setOnItemClickListener(this);

        setTitle("消息中心");
        tv_rightMenu.setVisibility(View.VISIBLE);
        tv_rightMenu.setText("提醒设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu:
                startActivity(new Intent(this, RemindSettingActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgCenterBean msgCenterBean = (MsgCenterBean) parent.getAdapter().getItem(position);
        // categoryId is the same id that chose the row's icon in setViewData.
        startActivity(new Intent(this,RemindActivity.class).putExtra("title",msgCenterBean.getName()).putExtra("categoryId",msgCenterBean.getId()));
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10116:
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
