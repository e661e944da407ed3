/*
 * Shows the car's status readings and its fault-code count, loaded by two requests that share one
 * callback and are told apart by tag (10029 status, 10049 fault codes). The callback parses each
 * response and posts it to mCommonHandler; messageCallBack then fills the text views, turning a
 * reading red when it is outside its range. mObdBv and mDtcs carry the loaded data to the click
 * handlers: the battery row opens BatteryActivity with the voltage, and the fault row opens
 * FaultCodeActivity with the codes. When that screen returns RESULT_OK, the codes are cleared here
 * too.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.CarStateBean;
import com.meldebex.bean.FaultCodeBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.ConvertUtils;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 车辆状态
 */
public class CarStateActivity extends BaseActivity implements View.OnClickListener {

    // 故障码详情
    private final int REQUEST_FAULT_CODE=100;

    /**
     * Holds -1 until a status response arrives; onClick treats -1 as "no voltage yet". After that
     * it holds the rounded voltage that is shown and passed on.
     */
    private double mObdBv =-1;
    private TextView tv_value0;
    private TextView tv_value1;
    private TextView tv_value2;
    private TextView tv_value3;
    private TextView tv_value4;
    private TextView tv_value5;
    private TextView tv_value6;
    /**
     * Filled only when the fault-code response carries a non-empty "obj" string, so it stays null
     * when there are no codes. It is set back to null after FaultCodeActivity returns RESULT_OK.
     */
    private String[] mDtcs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_state);
        init();
    }

    private void init() {
        tv_value0 = (TextView) findViewById(R.id.tv_value0);
        tv_value1 = (TextView) findViewById(R.id.tv_value1);
        tv_value2 = (TextView) findViewById(R.id.tv_value2);
        tv_value3 = (TextView) findViewById(R.id.tv_value3);
        tv_value4 = (TextView) findViewById(R.id.tv_value4);
        tv_value5 = (TextView) findViewById(R.id.tv_value5);
        tv_value6 = (TextView) findViewById(R.id.tv_value6);

        findViewById(R.id.ll_value0).setOnClickListener(this);
        findViewById(R.id.ll_value1).setOnClickListener(this);

        setTitle("车辆状态");

        // One loading dialog covers both requests. Their responses may arrive in either order,
        // since each tag is handled on its own.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getCarState(mHttpResultCallBack);
        HttpApi.getInstance().getFaultCode(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_value0://电瓶电压
                if(mObdBv == -1){
                    CommonToast.show("没有检测到电瓶电压");
                }else {
                    Intent intent = new Intent(this, BatteryActivity.class);
                    // The extra key is spelled "odbBV", so BatteryActivity must read that exact
                    // key.
                    intent.putExtra("odbBV",mObdBv);
                    startActivity(intent);
                }
                break;
            case R.id.ll_value1://故障码
                if(mDtcs == null || mDtcs.length == 0){
                    CommonToast.show("没有检测到故障码");
                }else {
                    // Wraps each code string in a bean with only its code set. For example, "A,B"
                    // gives two beans. The ArrayList is cast to Serializable so it can travel as a
                    // single extra.
                    List<FaultCodeBean> faultCodeBeens = new ArrayList<>();
                    for (String code:mDtcs){
                        FaultCodeBean faultCodeBean = new FaultCodeBean();
                        faultCodeBean.setCode(code);
                        faultCodeBeens.add(faultCodeBean);
                    }
                    Intent intent = new Intent(this, FaultCodeActivity.class);
                    intent.putExtra("faultCodeBeens", (Serializable) faultCodeBeens);
                    // Started for a result under REQUEST_FAULT_CODE so that onActivityResult can
                    // clear the codes when that screen reports success.
                    startActivityForResult(intent, REQUEST_FAULT_CODE);
                }
                break;
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag,result)){
                switch (tag){
                    case 10029://车辆状态
                        CarStateBean carStateBean = GsonUtils.jsonToBean(result, CarStateBean.class);
                        // The parsed bean travels as msg.obj; messageCallBack casts it back.
                        mCommonHandler.obtainMessage(tag, carStateBean).sendToTarget();
                        break;
                    case 10049://获取故障码
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optString gives "" when "obj" is absent. The empty check then leaves
                            // mDtcs as it was.
                            String dtc = jsonObject.optString("obj");
                            if(!dtc.isEmpty()){
                                mDtcs = dtc.split(",");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent even when the JSON fails to parse, so the fault count is still
                        // drawn, as "0" while mDtcs is null.
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what){
            case 10029://车辆状态
                CarStateBean carStateBean = (CarStateBean) msg.obj;

                double obdBV = carStateBean.getBatteryVoltage();
                // The normal band is 11.5 to 15 inclusive. For example, 11.2 or 15.3 turns the
                // text red, while 11.5 stays as it is.
                if(11.5>obdBV||obdBV>15){// 异常
                    tv_value0.setTextColor(getResources().getColor(R.color.txt_red));
                }
                // The voltage is rounded before it is stored, so the value handed to
                // BatteryActivity matches the one on screen.
                mObdBv = ConvertUtils.rounding(obdBV, 2);
                tv_value0.setText(mObdBv + "");

                double obdRmp = carStateBean.getObdRmp();
                if(0>obdRmp||obdRmp>6000){// 异常
                    tv_value2.setTextColor(getResources().getColor(R.color.txt_red));
                }
                // The int cast drops whatever fraction the rounding leaves, so RPM always shows as
                // a whole number.
                tv_value2.setText((int)ConvertUtils.rounding(obdRmp, 2) + "");

                double obdTemp = carStateBean.getObdTemp();
                if(-40>obdTemp||obdTemp>80){// 异常
                    tv_value3.setTextColor(getResources().getColor(R.color.txt_red));
                }
                tv_value3.setText(ConvertUtils.rounding(obdTemp,2) + "");

                double obdCTA = carStateBean.getObdCTA();
                if(0 > obdCTA ||obdCTA>100){// 异常
                    tv_value4.setTextColor(getResources().getColor(R.color.txt_red));
                }
                tv_value4.setText(ConvertUtils.rounding(obdCTA,2) + "");

                int obdEngRunTime = carStateBean.getObdEngRunTime();
                // The range check uses the raw value, but the display divides by 60.0. For
                // example, 90 passes the 0 to 120 check and shows as 1.5.
                if(obdEngRunTime<0||obdEngRunTime>120){// 异常
                    tv_value5.setTextColor(getResources().getColor(R.color.txt_red));
                }
                tv_value5.setText(ConvertUtils.rounding(obdEngRunTime / 60.0, 2) + "");

                double obdEngLoad = carStateBean.getObdEngLoad();
                if(0 > obdEngLoad || obdEngLoad >100){// 异常
                    tv_value6.setTextColor(getResources().getColor(R.color.txt_red));
                }
				tv_value6.setText(ConvertUtils.rounding(obdEngLoad,2) + "");

                break;
            case 10049://获取故障码
                // A null array shows a black "0"; any parsed array shows its length in red.
                if(mDtcs == null){
                    tv_value1.setTextColor(getResources().getColor(R.color.txt_black));
                    tv_value1.setText("0");
                }else {
                    tv_value1.setTextColor(getResources().getColor(R.color.txt_red));
                    tv_value1.setText(mDtcs.length+"");

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A FaultCodeActivity that reports success empties the local codes. After that, tapping
        // the fault row shows the "no fault codes" toast instead of reopening the list.
        if(requestCode==REQUEST_FAULT_CODE && resultCode==RESULT_OK){
            mDtcs = null;
            tv_value1.setText("0");
        }
    }
}
