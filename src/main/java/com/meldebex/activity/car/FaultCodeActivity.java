/*
 * Lists the fault codes handed over in the intent and offers a clear action. The codes are copied
 * into the adapter's backing list before the adapter is attached, so no change notification is
 * needed, and each row shows only the code. Clear starts ClearFaultCodeActivity for a result. When
 * that returns RESULT_OK, this screen returns RESULT_OK to its own caller with its starting intent
 * and finishes.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.FaultCodeBean;
import com.meldebex.main.R;
import com.meldebex.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FaultCodeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Expects a serializable List of FaultCodeBean; the cast in init is unchecked, and a missing
     * extra leaves the list empty.
     */
    public static final String EXTRA_FAULT_CODE_BEENS = "faultCodeBeens";

    /**
     * Request code that identifies the clear screen's result in onActivityResult.
     */
    private final int REQUEST_CLEAR_FAULT_CODE = 100;

    private TextView tv_rightMenu;
    private TextView tv_latelyCheck;
    private ListView lv_faultCode;

    private List<FaultCodeBean> mFaultCodeBean = new ArrayList<FaultCodeBean>();

    /**
     * Built in a field initializer with the application context and backed by mFaultCodeBean, so
     * the rows show whatever that list holds when the ListView draws.
     */
    private CommonAdapter<FaultCodeBean> mFaultCodeAdapter = new CommonAdapter<FaultCodeBean>(BaseApplication.getContext(), mFaultCodeBean, R.layout.item_fault_code) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, FaultCodeBean bean) {
            TextView tv_faultCode = (TextView) viewHolder.getView(R.id.tv_faultCode);

            tv_faultCode.setText(bean.getCode());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_code);
        init();
    }

    private void init() {
        tv_rightMenu = (TextView) findViewById(R.id.tv_rightMenu);
        tv_latelyCheck = (TextView) findViewById(R.id.tv_latelyCheck);
        lv_faultCode = (ListView) findViewById(R.id.lv_faultCode);

        tv_rightMenu.setOnClickListener(this);

        Serializable serializable = getIntent().getSerializableExtra(EXTRA_FAULT_CODE_BEENS);
        if (serializable != null) {
            mFaultCodeBean.addAll((List<FaultCodeBean>) serializable);
        }

        setTitle("故障码");
        tv_rightMenu.setText("清除");
        tv_rightMenu.setVisibility(View.VISIBLE);
        // Shows the time the screen opened, not a time taken from the fault data.
        tv_latelyCheck.setText(TimeUtils.getCurrentDataTime("yyyy-MM-dd HH:mm"));
        lv_faultCode.setAdapter(mFaultCodeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_rightMenu:
                startActivityForResult(new Intent(this, ClearFaultCodeActivity.class), REQUEST_CLEAR_FAULT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a clear that returns without RESULT_OK, leave this screen open.
        if (requestCode == REQUEST_CLEAR_FAULT_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
