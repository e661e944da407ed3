/*
 * Shows one maintenance record passed in through the launching Intent and lets the user delete or
 * edit it. init reads the MaintainRecordBean, fills the time, mileage and cost fields, and copies
 * the record's project list into mProLists, which the grid adapter displays. Delete goes through a
 * confirmation dialog and then HttpApi. The reply comes back through mHttpResultCallBack to the
 * handler and messageCallBack, which reports success, returns RESULT_OK and closes. Edit opens
 * EditMaintainRecordActivity for a result, and a RESULT_OK from it is passed up the same way.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.MaintainRecordBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.TimeUtils;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MaintainRecordDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; the edit screen is the only one started for a
     * result here.
     */
    private final int REQUEST_EDIT_MAINTAIN_RECORD_ACTIVITY = 100;
    /**
     * The same key is used in both directions: callers put the record under it when opening this
     * screen, and this screen uses it again when handing the record to EditMaintainRecordActivity.
     */
    public static final String EXTRA_MAINTAIN_RECORD_BEAN = "maintainRecordBean";
    private NoScrollGridView gv_maintainType;
    private TextView tv_maintainTime,tv_maintainMil,tv_money;

    private CommonHintDialog mCommonHintDialog;
    private MaintainRecordBean mMaintainRecordBean;
    /**
     * Backing list for mMaintainTypeAdapter. It is declared before the adapter field, so it is
     * already assigned when the adapter's initializer captures it. init only ever appends to it.
     */
    private List<MaintainRecordBean.ProList> mProLists = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_record_details);
        init();
    }

    private void init() {

        tv_maintainTime = (TextView) findViewById(R.id.tv_maintainTime);
        tv_maintainMil = (TextView) findViewById(R.id.tv_maintainMil);
        tv_money = (TextView) findViewById(R.id.tv_money);
        gv_maintainType = (NoScrollGridView) findViewById(R.id.gv_maintainType);
        // The dialog reports the user's choice to mCommonHintCallBack, which sends the delete only
        // on confirmation.
        mCommonHintDialog = new CommonHintDialog(this,"确定删除该记录？", "确定", "取消", mCommonHintCallBack);

        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.tv_edit).setOnClickListener(this);

        setTitle("保养记录详情");
        gv_maintainType.setAdapter(mMaintainTypeAdapter);

        // The caller must supply a record under this key, because the lines below dereference it
        // without a null check.
        mMaintainRecordBean = (MaintainRecordBean) getIntent().getSerializableExtra(EXTRA_MAINTAIN_RECORD_BEAN);

        tv_maintainTime.setText(TimeUtils.dateFormat(mMaintainRecordBean.getMaintainTime()));
        // Units are appended to the raw numbers; for example, a mileage of 12000 is shown as
        // "12000公里".
        tv_maintainMil.setText(mMaintainRecordBean.getMaintainMil() + "公里");
        tv_money.setText(mMaintainRecordBean.getMoney() + "元");

        List<MaintainRecordBean.ProList> proLists = mMaintainRecordBean.getProList();
        // A record with no project list leaves the grid empty. Otherwise the items are copied and
        // the adapter is told to redraw.
        if (proLists != null) {
            mProLists.addAll(proLists);
            mMaintainTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                mCommonHintDialog.show();
                break;
            case R.id.tv_edit:
                Intent intent = new Intent(this, EditMaintainRecordActivity.class);
                intent.putExtra(EXTRA_MAINTAIN_RECORD_BEAN, mMaintainRecordBean);
                // Started for a result so that onActivityResult can react when the edit succeeds.
                startActivityForResult(intent, REQUEST_EDIT_MAINTAIN_RECORD_ACTIVITY);
                break;
        }
    }

    /**
     * Draws every project in the same highlighted style (blue background, white text), with no
     * unselected state. It holds mProLists by reference, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private CommonAdapter<MaintainRecordBean.ProList> mMaintainTypeAdapter = new CommonAdapter<MaintainRecordBean.ProList>(BaseApplication.getContext(), mProLists, R.layout.item_maintain_type) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MaintainRecordBean.ProList bean) {
            LinearLayout ll_item = (LinearLayout) viewHolder.getView(R.id.ll_item);
            ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_icon);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);

            ll_item.setBackgroundResource(R.drawable.bt_blue);
            iv_icon.setImageResource(getIconId(bean.getMaintainPro().getId()));
            tv_name.setText(bean.getMaintainPro().getName());
            tv_name.setTextColor(getResources().getColor(R.color.txt_white));
        }
    };

    /**
     * Maps project ids 1 to 15 to their icon resources. Any other id leaves iconId at 0, which is
     * passed to setImageResource unchanged.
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

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            // A cancel (isOk false) does nothing. Confirmation shows the loading dialog and sends
            // the delete for this record's id.
            if (isOk) {
                mCommonLoadDialog.show();
                HttpApi.getInstance().delMaintainRecord(mHttpResultCallBack, mMaintainRecordBean.getId());
            }
        }
    };
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Only replies that checkResult accepts go further. Of those, only tag 10046 is
            // forwarded to the handler, where messageCallBack runs the success handling.
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10046:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10046:
                CommonToast.show("删除成功");
                // Returns the original Intent with RESULT_OK, so the caller can tell that the
                // record was removed.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit is passed up as RESULT_OK and this screen closes, instead of
        // refreshing the fields it filled from mMaintainRecordBean.
        if (requestCode == REQUEST_EDIT_MAINTAIN_RECORD_ACTIVITY && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }

    }
}
