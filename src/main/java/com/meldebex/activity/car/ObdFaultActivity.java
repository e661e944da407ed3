/*
 * Tells the user that engine and battery data can't be read because the car isn't started or the
 * device is offline, and its button opens CarCheckActivity again and closes this screen.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

/**
 * 检测结果中“尚未启动车辆”项：说明原因，可重新检测
 */
public class ObdFaultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_obd_fault);
        setTitle("OBD检测");
        ((TextView) findViewById(R.id.tv_hint)).setText("尚未启动车辆或设备不在线，暂时无法读取发动机与电瓶数据");
        findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ObdFaultActivity.this, CarCheckActivity.class));
                // Finishing keeps this notice off the back stack, so pressing Back from the new
                // check does not return here.
                finish();
            }
        });
    }
}
