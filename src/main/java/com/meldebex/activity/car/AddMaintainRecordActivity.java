/*
 * Lets the user fill in a maintenance record and upload it. On start it requests the maintenance
 * type list (tag 10042) and shows it in a grid, where each tap toggles an item's status between 0
 * and 1. A date picker fills the time field. Saving checks the fields, joins the ids of items with
 * status 1, and sends them with the other values (tag 10045). The HTTP callback acts only on
 * replies that pass checkResult; it updates data and forwards the tag to mCommonHandler, and
 * messageCallBack does the UI work for the same tags.
 */
package com.meldebex.activity.car;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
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
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddMaintainRecordActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * Backing list handed to the grid adapter. It is refilled in place and never replaced, and
     * save reads the status flags back from it.
     */
    private List<MaintainTypeBean> mMaintainTypeBeans = new ArrayList<>();
    /**
     * Draws a type as selected (bt_blue background, white text) when its status is 1, and
     * unselected (bt_white, black text) otherwise. Changing status and calling
     * notifyDataSetChanged is therefore enough to restyle a cell.
     */
    private CommonAdapter<MaintainTypeBean> mMaintainTypeAdapter = new CommonAdapter<MaintainTypeBean>
            (BaseApplication.getContext(), mMaintainTypeBeans, R.layout.item_maintain_type) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MaintainTypeBean bean) {
            LinearLayout ll_item = (LinearLayout) viewHolder.getView(R.id.ll_item);
            ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_icon);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            if (bean.getStatus() == 1) {
                ll_item.setBackgroundResource(R.drawable.bt_blue);
                tv_name.setTextColor(AddMaintainRecordActivity.this.getResources().getColor(R.color.txt_white));
            } else {
                ll_item.setBackgroundResource(R.drawable.bt_white);
                tv_name.setTextColor(AddMaintainRecordActivity.this.getResources().getColor(R.color.txt_black));
            }
            iv_icon.setImageResource(getIconId(bean.getId()));
            tv_name.setText(bean.getName());
        }
    };
    private TextView tv_rightMenu;
    private TextView tv_maintainTime;
    private EditText et_maintainMil;
    private EditText et_money;
    private NoScrollGridView gv_maintainType;
    private EditText et_remark;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Shared by both requests; the tag tells the type list reply (10042) apart from the save reply
     * (10045).
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int pos) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10042:
                        mMaintainTypeBeans.clear();
                        mMaintainTypeBeans.addAll(GsonUtils.jsonToBeans(result,
                                MaintainTypeBean.class));
                        // Every type starts deselected whatever the JSON held, so the user must
                        // pick at least one before save accepts the form.
                        if(!mMaintainTypeBeans.isEmpty()){
                            for(int i=0;i<mMaintainTypeBeans.size();i++)
                            mMaintainTypeBeans.get(i).setStatus(0);
                        }
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    // Nothing in the save reply is read here; only the tag is forwarded so
                    // messageCallBack can close the screen.
                    case 10045:
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_maintain_record);
        init();
    }

    private void init() {
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        tv_maintainTime = (TextView) findViewById(R.id.tv_maintainTime);
        et_maintainMil = (EditText) findViewById(R.id.et_maintainMil);
        et_money = (EditText) findViewById(R.id.et_money);
        et_remark = (EditText) findViewById(R.id.et_remark);
        gv_maintainType = (NoScrollGridView) findViewById(R.id.gv_maintainType);
        tv_rightMenu.setOnClickListener(this);
        findViewById(R.id.ll_maintainTime).setOnClickListener(this);
        gv_maintainType.setOnItemClickListener(this);
        // The picker opens on today's date. Calendar.MONTH is zero-based, which is the form
        // DatePickerDialog expects.
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DATE);
        mDatePickerDialog = new DatePickerDialog(this, this, year, month, day);
        setTitle("添加保养记录");
        tv_rightMenu.setText("保存");
        tv_rightMenu.setVisibility(View.VISIBLE);
        gv_maintainType.setAdapter(mMaintainTypeAdapter);
        // The grid stays empty until the 10042 reply has refilled the list and messageCallBack has
        // refreshed the adapter.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getMaintainType(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_maintainTime:
                mDatePickerDialog.show();
                break;
            case R.id.tv_rightMenu:
                save();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped bean is edited directly and the adapter refreshed, so the cell switches style
        // at once; tapping the same cell again undoes the selection.
        MaintainTypeBean bean = (MaintainTypeBean) parent.getAdapter().getItem(position);
        int status = bean.getStatus();
        bean.setStatus(status == 1 ? 0 : 1);
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePickerDialog reports a zero-based month, hence the +1. Month and day are zero-padded
        // to two digits, so month 2 and day 5 become ...-03-05 in the yyyy-MM-dd text that save
        // later sends.
        String m;
        if (month + 1 < 10) {
            m = "0" + (month + 1);
        } else {
            m = "" + (month + 1);
        }
        String d;
        if (dayOfMonth < 10) {
            d = "0" + dayOfMonth;
        } else {
            d = "" + dayOfMonth;
        }
        tv_maintainTime.setText(year + "-" + m + "-" + d);
    }

    /**
     * Maps type ids 1 to 15 to their icons; any other id matches no case and returns 0.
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

    /**
     * Fields are checked in the order time, mileage, fee, selection. The first empty one stops the
     * save with its own toast, and VerifyUtils.isNull decides what counts as empty.
     */
    private void save() {
        String maintainTime = tv_maintainTime.getText().toString();
        if (VerifyUtils.isNull(maintainTime)) {
            CommonToast.show("请选择时间");
            return;
        }
        String maintainMil = et_maintainMil.getText().toString();
        if (VerifyUtils.isNull(maintainMil)) {
            CommonToast.show("请填写保养时里程数");
            return;
        }
        String money = et_money.getText().toString();
        if (VerifyUtils.isNull(money)) {
            CommonToast.show("请填写保养费用");
            return;
        }
        // With no types loaded the save is dropped without a toast.
        if (mMaintainTypeBeans.size() == 0) {
            return;
        }
        // Comma-separated ids of the selected maintenance types
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mMaintainTypeBeans.size(); i++) {
            MaintainTypeBean maintainTypeBean = mMaintainTypeBeans.get(i);
            if (maintainTypeBean.getStatus() == 1) {
                sb.append(maintainTypeBean.getId() + ",");
            }
        }
        // An empty builder means no item has status 1. The check also keeps the substring below
        // from getting a negative end index.
        if (sb.length() == 0) {
            CommonToast.show("至少选择一项保养项目");
            return;
        }
        String remark = et_remark.getText().toString();
        mCommonLoadDialog.show();
        // The trailing comma is cut off, so selecting ids 2 and 5 builds "2,5," and sends "2,5".
        HttpApi.getInstance().addMaintainRecord(mHttpResultCallBack, maintainTime, maintainMil, money, sb
                .substring(0, sb.length() - 1), remark);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10042:
                // The list was already refilled in the HTTP callback; this only redraws the grid.
                mMaintainTypeAdapter.notifyDataSetChanged();
                break;
            case 10045:
                CommonToast.show("添加成功");
                // Returns RESULT_OK with the intent this screen was started with, adding no
                // extras, so the caller learns only that a record was added.
                setResult(RESULT_OK,getIntent());
                finish();
                break;
        }
    }

}
