/*
 * Edits an existing maintenance record passed in through the intent: date, mileage, cost, remark
 * and a set of maintenance types. init fills the date, mileage and cost from the record, then
 * requests the full type list. When the list arrives, each type is marked selected if the record's
 * project list has an entry with the same id, and the grid is redrawn. Grid taps toggle a type's
 * status between 0 and 1, which the adapter shows as blue or white. Saving validates the fields,
 * joins the selected type ids into a comma list and sends the update; on success the screen
 * returns RESULT_OK with its starting intent and closes.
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
import com.meldebex.bean.MaintainRecordBean;
import com.meldebex.bean.MaintainTypeBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 修改车辆保养记录
 */
public class EditMaintainRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DatePickerDialog.OnDateSetListener {
    public static final String EXTRA_MAINTAIN_RECORD_BEAN = "maintainRecordBean";
    private TextView tv_maintainTime, tv_rightMenu;
    private EditText et_maintainMil, et_money, et_remark;
    private NoScrollGridView gv_maintainType;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Backing list shared by the adapter, the type handler and edit; status 1 means selected, 0
     * not selected.
     */
    private List<MaintainTypeBean> mMaintainTypeBeans = new ArrayList<>();
    /**
     * The adapter is built with the application context, while colours come from the activity's
     * resources.
     */
    private CommonAdapter<MaintainTypeBean> mMaintainTypeAdapter = new CommonAdapter<MaintainTypeBean>(BaseApplication.getContext(), mMaintainTypeBeans, R.layout.item_maintain_type) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, MaintainTypeBean bean) {
            LinearLayout ll_item = (LinearLayout) viewHolder.getView(R.id.ll_item);
            ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_icon);
            TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);

            if (bean.getStatus() == 1) {
                //选中状态
                ll_item.setBackgroundResource(R.drawable.bt_blue);
                tv_name.setTextColor(getResources().getColor(R.color.txt_white));
            } else {
                ll_item.setBackgroundResource(R.drawable.bt_white);
                tv_name.setTextColor(getResources().getColor(R.color.txt_black));
            }

            // Type ids 1 to 15 have icons; any other id gets 0 from getIconId.
            iv_icon.setImageResource(getIconId(bean.getId()));

            tv_name.setText(bean.getName());
        }
    };

    /**
     * Must be set from the intent before the type list arrives, because the type handler reads its
     * project list.
     */
    private MaintainRecordBean mMaintainRecordBean;
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10042://保养类型
                        mMaintainTypeBeans.clear();
                        mMaintainTypeBeans.addAll(GsonUtils.jsonToBeans(result, MaintainTypeBean.class));

                        // Each type is reset to 0 first, so a type absent from the record ends
                        // unselected, and the inner loop stops at the first matching id; for
                        // instance, types 1 to 4 with projects 2 and 4 leave only 2 and 4
                        // selected.
                        List<MaintainRecordBean.ProList> proLists = mMaintainRecordBean.getProList();
                        for (MaintainTypeBean maintainTypeBean : mMaintainTypeBeans) {
                            maintainTypeBean.setStatus(0);
                            for (MaintainRecordBean.ProList proList : proLists) {
                                if (proList.getMaintainPro().getId() == maintainTypeBean.getId()) {
                                    maintainTypeBean.setStatus(1);
                                    break;
                                }
                            }
                        }

                        // Only the tag is posted; the list is already filled, and messageCallBack
                        // redraws the grid.
                        mCommonHandler.sendEmptyMessage(tag);

                        break;

                    case 10047://修改保养记录
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_maintain_record);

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

        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH);
        int day = ca.get(Calendar.DAY_OF_MONTH);
        // The picker opens at today's date, not at the record's date.
        mDatePickerDialog = new DatePickerDialog(this, this, year, month, day);

        setTitle("修改保养记录");
        tv_rightMenu.setText("保存");
        tv_rightMenu.setVisibility(View.VISIBLE);
        gv_maintainType.setAdapter(mMaintainTypeAdapter);

        // Callers must always supply the record under EXTRA_MAINTAIN_RECORD_BEAN, because the
        // lines below read it directly.
        mMaintainRecordBean = (MaintainRecordBean) getIntent().getSerializableExtra(EXTRA_MAINTAIN_RECORD_BEAN);
        //显示选中的数据
        tv_maintainTime.setText(TimeUtils.dateFormat(mMaintainRecordBean.getMaintainTime()));
        // Appending an empty string turns the numeric values into text.
        et_maintainMil.setText(mMaintainRecordBean.getMaintainMil() + "");
        et_money.setText(mMaintainRecordBean.getMoney() + "");
        et_money.setSelection(et_money.length());

        mCommonLoadDialog.show();
        // The answer comes back under the type-list tag in mHttpResultCallBack.
        HttpApi.getInstance().getMaintainType(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_maintainTime://选择时间
                mDatePickerDialog.show();
                break;
            case R.id.tv_rightMenu://修改
                edit();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles status between 1 and 0 on the item the adapter returns; the redraw that follows
        // shows the new state.
        MaintainTypeBean bean = (MaintainTypeBean) parent.getAdapter().getItem(position);
        int status = bean.getStatus();
        bean.setStatus(status == 1 ? 0 : 1);

        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String m;
        // The picker month is zero-based, so it is shifted by one and zero-padded; month 10 and
        // day 7 give text ending in -11-07.
        if (month + 1 < 10) {
            m = "0" + (month + 1);
        } else {
            m = (month + 1) + "";
        }

        String d;
        if (dayOfMonth < 10) {
            d = "0" + dayOfMonth;
        } else {
            d = dayOfMonth + "";
        }

        tv_maintainTime.setText(year + "-" + m + "-" + d);
    }

    //根据保养类型id 获取图标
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

    //修改保养记录
    private void edit() {
        String maintainTime = tv_maintainTime.getText().toString();
        // Fields are checked as date, mileage, cost in that order, and the first empty one stops
        // the save with a toast.
        if (VerifyUtils.isNull(maintainTime)) {
            CommonToast.show("请选择时间");
        } else {
            String maintainMil = et_maintainMil.getText().toString();
            if (VerifyUtils.isNull(maintainMil)) {
                CommonToast.show("请填写保养时里程数");
            } else {
                String money = et_money.getText().toString();
                if (VerifyUtils.isNull(money)) {
                    CommonToast.show("请填写保养费用");
                } else {
                    // When the type list has not loaded, the save does nothing and shows no
                    // message.
                    if (mMaintainTypeBeans.size() != 0) {
                        //判断保养类型是否有选中
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < mMaintainTypeBeans.size(); i++) {
                            MaintainTypeBean maintainTypeBean = mMaintainTypeBeans.get(i);
                            if (maintainTypeBean.getStatus() == 1) {
                                // Each selected id is followed by a comma, so selecting ids 3 and
                                // 7 builds 3,7, with a trailing comma.
                                sb.append(maintainTypeBean.getId() + ",");
                            }
                        }
                        // An empty builder means no type is selected.
                        if (sb.length() == 0) {
                            CommonToast.show("至少选择一项保养项目");
                        } else {
                            String remark = et_remark.getText().toString();

                            mCommonLoadDialog.show();
                            // The substring drops the trailing comma, turning 3,7, into 3,7 before
                            // it is sent with the record id.
                            HttpApi.getInstance().editMaintainRecord(mHttpResultCallBack, mMaintainRecordBean.getId(), maintainTime, maintainMil, money, sb.substring(0, sb.length() - 1), remark);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10042://保养类型

                mMaintainTypeAdapter.notifyDataSetChanged();

                break;

            case 10047://修改保养记录
                CommonToast.show("修改成功");

                // Hands back the intent this screen was started with, marked RESULT_OK.
                setResult(RESULT_OK, getIntent());
                finish();

                break;
        }
    }
}
