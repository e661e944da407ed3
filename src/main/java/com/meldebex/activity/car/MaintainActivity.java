/*
 * Shows maintenance distance figures passed in by the caller and offers three follow-up screens.
 * init prints the maintainDistanceMile and maintainMileage int extras with a KM suffix, each
 * defaulting to 0 when absent; onClick opens a nearby-store search, the maintenance record screen
 * with the total mileage, or CarCheckExplainActivity with flag 3.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

/**
 * 保养
 */

public class MaintainActivity extends BaseActivity implements View
        .OnClickListener {
    private TextView tv_distanceMile;
    private TextView tv_mileage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        init();
    }

    private void init() {
        setTitle("保养");
        tv_distanceMile = (TextView) findViewById(R.id.tv_distanceMile);
        tv_mileage = (TextView) findViewById(R.id.tv_mileage);
        findViewById(R.id.bt_look).setOnClickListener(this);
        findViewById(R.id.bt_update).setOnClickListener(this);
        findViewById(R.id.bt_overdue).setOnClickListener(this);
        tv_distanceMile.setText(getIntent().getIntExtra
                ("maintainDistanceMile", 0) + "KM");
        // Prefixes the total with a label, e.g. 52000 shows as the label followed by 52000KM.
        tv_mileage.setText("行驶总里程" + getIntent().getIntExtra
                ("maintainMileage", 0) + "KM");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_look:
                startActivity(new Intent(this, NearStoreActivity.class)
                        .putExtra("title", "汽车保养")
                        .putExtra("search", "汽车保养"));
                break;
            case R.id.bt_update:
                // The mileage is re-read from the launching intent and sent as a String, e.g.
                // 52000 becomes "52000"; an absent extra sends "0".
                startActivity(new Intent(this, MaintainRecordActivity
                        .class).putExtra("mileage",
                        getIntent().getIntExtra("maintainMileage", 0) + ""));
                break;
            case R.id.bt_overdue:
                startActivity(new Intent(this, CarCheckExplainActivity
                        .class)
                        .putExtra("flag", 3));
                break;
        }
    }
}
