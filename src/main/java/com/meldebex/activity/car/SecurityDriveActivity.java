/*
 * Shows one record of driving-event counts: init sends the HTTP request with the load dialog
 * shown, the HTTP callback parses the JSON reply into a list of SecurityDriveBean and posts it to
 * mCommonHandler as a Message tagged 10032, and messageCallBack fills six text views from the
 * first element. Each count is written as a number and coloured red when it is above zero, black
 * otherwise. That Message is how the parsed list gets from the HTTP callback to the view updates
 * in messageCallBack.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.SecurityDriveBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;

import java.util.List;

public class SecurityDriveActivity extends BaseActivity {

    private TextView tv_slowdownNum, tv_accelerateNum, tv_turnNum, tv_tiredTravel, tv_nightTravel, tv_overSpeed;

    /**
     * Resolved once in init from colour resources, so each update reuses the ints instead of
     * looking them up again.
     */
    private int mRed, mBlack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_drive);
        init();
    }

    private void init() {
        setTitle("安全驾驶");

        tv_slowdownNum = (TextView) findViewById(R.id.tv_slowdownNum);
        tv_accelerateNum = (TextView) findViewById(R.id.tv_accelerateNum);
        tv_turnNum = (TextView) findViewById(R.id.tv_turnNum);
        tv_tiredTravel = (TextView) findViewById(R.id.tv_tiredTravel);
        tv_nightTravel = (TextView) findViewById(R.id.tv_nightTravel);
        tv_overSpeed = (TextView) findViewById(R.id.tv_overSpeed);

        mRed = ContextCompat.getColor(this, R.color.txt_red);
        mBlack = ContextCompat.getColor(this, R.color.txt_black);

        // The request goes out only after the colour fields are set, because handling the reply
        // reads mRed and mBlack.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getSecurityDriveData(mHttpResultCallBack);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10032:

                // Unchecked cast: obj holds what the HTTP callback parsed for tag 10032, a
                // List<SecurityDriveBean>.
                List<SecurityDriveBean> securityDriveBeens = (List<SecurityDriveBean>) msg.obj;
                // On an empty list no view is touched, so the layout's default texts and colours
                // stay; only element 0 is used and any further elements are ignored.
                if (!securityDriveBeens.isEmpty()) {
                    SecurityDriveBean securityDriveBean = securityDriveBeens.get(0);
                    int slowdownNum = securityDriveBean.getSlowdownNum();
                    int accelerateNum = securityDriveBean.getAccelerateNum();
                    int turnNum = securityDriveBean.getTurnNum();
                    int tiredTravel = securityDriveBean.getTiredTravel();
                    int nightTravel = securityDriveBean.getNightTravel();
                    int overSpeed = securityDriveBean.getOverSpeed();

                    // Colour rule: a count above zero is red, zero or below is black; e.g.
                    // overSpeed 3 gives a red "3", overSpeed 0 a black "0".
                    tv_slowdownNum.setTextColor(slowdownNum > 0 ? mRed : mBlack);
                    tv_accelerateNum.setTextColor(accelerateNum > 0 ? mRed : mBlack);
                    tv_turnNum.setTextColor(turnNum > 0 ? mRed : mBlack);
                    tv_tiredTravel.setTextColor(tiredTravel > 0 ? mRed : mBlack);
                    tv_nightTravel.setTextColor(nightTravel > 0 ? mRed : mBlack);
                    tv_overSpeed.setTextColor(overSpeed > 0 ? mRed : mBlack);

                    // Appending "" turns the int into its decimal string; passing the bare int to
                    // setText would be taken as a string resource id.
                    tv_slowdownNum.setText(slowdownNum + "");
                    tv_accelerateNum.setText(accelerateNum + "");
                    tv_turnNum.setText(turnNum + "");
                    tv_tiredTravel.setText(tiredTravel + "");
                    tv_nightTravel.setText(nightTravel + "");
                    tv_overSpeed.setText(overSpeed + "");
                }
                break;
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Replies that checkResult rejects stop here and nothing is posted.
            if (!checkResult(tag, result)) return;
            switch (tag) {
                case 10032:
                    List<SecurityDriveBean> securityDriveBeens = GsonUtils.jsonToBeans(result, SecurityDriveBean.class);
                    // The Message's what is the tag and obj the parsed list, the two fields
                    // messageCallBack switches on and casts.
                    mCommonHandler.obtainMessage(tag, securityDriveBeens).sendToTarget();
                    break;
            }
        }
    };
}
