/*
 * Shows the driver's-licence date from the "driveTime" extra in yyyy-MM-dd format. Three buttons
 * open related screens: two open CarCheckExplainActivity with different "flag" values, and one
 * opens DriveInfoActivity.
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

/**
 * Function: 驾照
 */
public class DriveActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_dataTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);
        init();
    }

    private void init(){
        tv_dataTime = (TextView) findViewById(R.id.tv_dataTime);

        findViewById(R.id.bt_change).setOnClickListener(this);
        findViewById(R.id.bt_update).setOnClickListener(this);
        findViewById(R.id.bt_overdue).setOnClickListener(this);

        setTitle("驾照");

        // A missing "driveTime" extra gives 0, and that value is passed to TimeUtils as is.
        tv_dataTime.setText(TimeUtils.getDataTime(getIntent().getLongExtra("driveTime",0), "yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_change://更换驾照
                // The same explanation screen serves both buttons; only the "flag" extra differs,
                // 4 here and 1 below.
                startActivity(new Intent(this,CarCheckExplainActivity.class).putExtra("flag",4));
                break;
            case R.id.bt_update://修改驾照信息
                startActivity(new Intent(this,DriveInfoActivity.class));
                break;
            case R.id.bt_overdue:
                startActivity(new Intent(this,CarCheckExplainActivity.class).putExtra("flag",1));
                break;
        }
    }
    
}
