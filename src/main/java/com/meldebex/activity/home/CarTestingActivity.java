/*
 * Vehicle-testing screen that only sets its layout and adds no logic beyond BaseActivity.
 */
package com.meldebex.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;

/**
 * 车辆检测
 */

public class CarTestingActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_testing);

    }



}
