/*
 * Collects a fence name and two alarm switches, adds the radius and centre passed in by
 * ElectronicFenceAddActivity, and sends the add request. The HTTP callback forwards a successful
 * 10012 response through mCommonHandler. messageCallBack then shows a toast and calls
 * finishAllTemp on ActivityManager's temp group, which this screen and the add screen both joined
 * in onCreate.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonToast;

/**
 * 电子围栏设置
 */
public class ElectronicFenceSetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The radius arrives as an int in metres; a missing extra reads as 0, and so do missing
     * coordinates.
     */
    public static final String EXTRA_RADIUS = "radius"; // 半径
    public static final String EXTRA_LON = "lon"; // 中心点 经度
    public static final String EXTRA_LAT = "lat"; // 中心点 纬度


    private EditText et_name;
    private Switch swi_out;
    private Switch swi_in;

    private int mRadius;
    private double mLon, mLat;


    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10012: // 添加电子围栏
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addTemp(this);
        setContentView(R.layout.activity_electronic_fence_set);
        init();
    }

    private void init() {
        et_name = (EditText) findViewById(R.id.et_name);
        swi_out = (Switch) findViewById(R.id.swi_out);
        swi_in = (Switch) findViewById(R.id.swi_in);

        findViewById(R.id.bt_ok).setOnClickListener(this);

        mRadius = getIntent().getIntExtra(EXTRA_RADIUS, 0);
        mLon = getIntent().getDoubleExtra(EXTRA_LON, 0);
        mLat = getIntent().getDoubleExtra(EXTRA_LAT, 0);

        setTitle("电子围栏设置");
    }

    /**
     * Only bt_ok has this listener, so any click here means submit.
     */
    @Override
    public void onClick(View v) {
        addElectronicFence();
    }

    private void addElectronicFence() {
        String name = et_name.getText().toString();
        // A blank name stops the request with a toast; each switch is sent as 1 when checked and 0
        // otherwise.
        if (VerifyUtils.isNull(name)) {
            CommonToast.show("请输入围栏名称");
        } else {
            mCommonLoadDialog.show();
            HttpApi.getInstance().addElectronicFence(mHttpResultCallBack, name, swi_out.isChecked() ? 1 : 0, swi_in.isChecked() ? 1 : 0, mRadius, mLon, mLat);
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10012:
                CommonToast.show("添加成功");
                ActivityManager.getInstance().finishAllTemp();
                break;
        }
    }
}
