/*
 * Shows a stored insurance expiry time and routes to two other screens. init reads the long extra
 * insuranceTime (0 when absent), formats it as yyyy-MM-dd through TimeUtils and puts it in
 * tv_dataTime; onClick then opens InsuranceInfoActivity for the confirm button, or
 * CarCheckExplainActivity with flag 0 for the overdue button.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.utils.TimeUtils;

public class InsuranceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_dataTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        init();
    }

    private void init() {
        tv_dataTime = (TextView) findViewById(R.id.tv_dataTime);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        findViewById(R.id.bt_overdue).setOnClickListener(this);

        setTitle("保险");

        long insuranceTime = getIntent().getLongExtra("insuranceTime",0);
        String dataTime = TimeUtils.getDataTime(insuranceTime, "yyyy-MM-dd");
        tv_dataTime.setText(dataTime);
    }


    @Override
    public void onClick(View v) {
        // Both buttons are wired to this listener in init; any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.bt_ok:
                startActivity(new Intent(this, InsuranceInfoActivity.class));
                break;
            case R.id.bt_overdue:
                startActivity(new Intent(this, CarCheckExplainActivity.class)
                        .putExtra("flag", 0));
                break;
        }
    }
}
