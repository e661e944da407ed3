/*
 * Lists the account's points tasks: a daily sign-in and four profile items (driving licence,
 * driving permit, insurance number, maintenance period), each opening its own detail screen. Each
 * onResume requests the task status with tag 10055. messageCallBack then labels each item as 已完善
 * or +10积分, and plays an animated hint with the points for items that became complete since an
 * earlier status reply. Signing in uses tag 10056; it stores the sign date per account in
 * SPSettings, which onCreate reads to label the sign button, and it shows a +2 hint.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.meldebex.activity.car.DriveInfoActivity;
import com.meldebex.activity.car.InsuranceInfoActivity;
import com.meldebex.activity.car.MaintainInfoActivity;
import com.meldebex.activity.car.TravelInfoActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.IntegralTaskStatusBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;

public class IntegralTaskActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_sign, tv_drivingLicence, tv_drivingPermit, tv_insuranceNo, tv_maintainPeriodSet, tv_hint;
    /**
     * Each field holds the item's status from the last reply in which that item was not complete,
     * and -1 means none. A 0 here followed by a completed status is what earns the +10. The field
     * is then reset to -1, so the item is counted only once.
     */
    private int mDrivingLicence = -1, mDrivingPermit = -1, mInsuranceNo = -1, mMaintainPeriodSet = -1;
    private Animation mAnimation;

    /**
     * Keeps tv_hint shown only while mAnimation runs; it is hidden again when the animation ends.
     */
    private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            tv_hint.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            tv_hint.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int position) {

            if (!checkResult(tag, result)) {
                return;
            }

            // Record today's date as the sign time for the current account
            if (tag == 10056) {
                // The current time is formatted with the pattern yyyy-MM-dd and parsed back with
                // the same pattern. That pattern holds no time of day, so the stored value marks
                // the sign date rather than the moment of signing.
                long timeMillis = TimeUtils.getTimeMillis(TimeUtils.getDataTime(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
                String accounts = SPSettings.getString("accounts", null);
                // The key is built from the stored account, so each account keeps its own sign
                // date. With no account saved, the concatenation yields "signTimenull".
                SPSettings.put("signTime" + accounts, timeMillis);
                // This message is queued before the 10056 one below, so the button label changes
                // before the +2 hint plays.
                mCommonHandler.sendEmptyMessage(777777777);
            }

            switch (tag) {
                case 10055:
                    // The parsed status travels in msg.obj, because messageCallBack needs all four
                    // item values.
                    IntegralTaskStatusBean integralTaskStatusBean = GsonUtils.jsonToBean(result, IntegralTaskStatusBean.class);
                    mCommonHandler.obtainMessage(tag, integralTaskStatusBean).sendToTarget();
                    break;

                case 10056:
                    mCommonHandler.sendEmptyMessage(tag);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_task);

        setTitle("积分任务");

        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_drivingLicence = (TextView) findViewById(R.id.tv_drivingLicence);
        tv_drivingPermit = (TextView) findViewById(R.id.tv_drivingPermit);
        tv_insuranceNo = (TextView) findViewById(R.id.tv_insuranceNo);
        tv_maintainPeriodSet = (TextView) findViewById(R.id.tv_maintainPeriodSet);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_sign.setOnClickListener(this);
        findViewById(R.id.rl_drivingLicence).setOnClickListener(this);
        findViewById(R.id.rl_drivingPermit).setOnClickListener(this);
        findViewById(R.id.rl_insuranceNo).setOnClickListener(this);
        findViewById(R.id.rl_maintainPeriodSet).setOnClickListener(this);

        mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_integral);
        mAnimation.setAnimationListener(mAnimationListener);

        String accounts = SPSettings.getString("accounts", null);
        long cuerrentTime = System.currentTimeMillis();
        // The default of 0 for an account that never signed makes the difference far larger than
        // one day, so the button offers signing.
        long signTime = SPSettings.getLong("signTime" + accounts, 0L);
        // Signing is available again one day after the last sign date
        if ((cuerrentTime - signTime) >= 86400000L) {
            tv_sign.setText("签到");
        } else {
            tv_sign.setText("已签到");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mCommonLoadDialog.show();
        // Refetching on each resume is what lets the screen notice items completed in the detail
        // screens opened from onClick.
        HttpApi.getInstance().getIntegralTaskStatus(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign:
                mCommonLoadDialog.show();
                // The request is sent whatever tv_sign currently shows; the label is only updated
                // after a successful reply.
                HttpApi.getInstance().sign(mHttpResultCallBack);
                break;

            case R.id.rl_drivingLicence:
                startActivity(new Intent(this, DriveInfoActivity.class));
                break;

            case R.id.rl_drivingPermit:
                startActivity(new Intent(this, TravelInfoActivity.class));
                break;

            case R.id.rl_insuranceNo:
                startActivity(new Intent(this, InsuranceInfoActivity.class));
                break;

            case R.id.rl_maintainPeriodSet:
                startActivity(new Intent(this, MaintainInfoActivity.class));
                break;

        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10055:
                // point adds 10 for each item whose status went from 0 to 1 between two replies.
                int point = 0;
                IntegralTaskStatusBean integralTaskStatusBean = (IntegralTaskStatusBean) msg.obj;
                // Example: a first reply with drivingLicence 0 stores 0 in mDrivingLicence. After
                // the user fills in the licence and returns, a reply with 1 adds 10 and resets the
                // field, so a later reply adds nothing. An item that is already 1 in the first
                // reply leaves the field at -1 and earns no hint.
                if (integralTaskStatusBean.getDrivingLicence() == 1) {
                    tv_drivingLicence.setText("已完善");
                    if (mDrivingLicence == 0) {
                        point += 10;
                        mDrivingLicence = -1;
                    }
                } else {
                    tv_drivingLicence.setText("+10积分");
                    // Any status other than 1 is stored, but only 0 can later add points.
                    mDrivingLicence = integralTaskStatusBean.getDrivingLicence();
                }

                // The permit, insurance and maintenance items below follow the same rule as the
                // licence item.
                if (integralTaskStatusBean.getDrivingPermit() == 1) {
                    tv_drivingPermit.setText("已完善");
                    if (mDrivingPermit == 0) {
                        point += 10;
                        mDrivingPermit = -1;
                    }
                } else {
                    tv_drivingPermit.setText("+10积分");
                    mDrivingPermit = integralTaskStatusBean.getDrivingPermit();
                }

                if (integralTaskStatusBean.getInsuranceNo() == 1) {
                    tv_insuranceNo.setText("已完善");
                    if (mInsuranceNo == 0) {
                        point += 10;
                        mInsuranceNo = -1;
                    }
                } else {
                    tv_insuranceNo.setText("+10积分");
                    mInsuranceNo = integralTaskStatusBean.getInsuranceNo();
                }

                if (integralTaskStatusBean.getMaintainPeriodSet() == 1) {
                    tv_maintainPeriodSet.setText("已完善");
                    if (mMaintainPeriodSet == 0) {
                        point += 10;
                        mMaintainPeriodSet = -1;
                    }
                } else {
                    tv_maintainPeriodSet.setText("+10积分");
                    mMaintainPeriodSet = integralTaskStatusBean.getMaintainPeriodSet();
                }

                // Two items completed together give a point of 20 and a single +20积分 hint; with
                // none, no animation plays.
                if (point > 0) {
                    tv_hint.setText("+" + point + "积分");
                    tv_hint.startAnimation(mAnimation);
                }
                break;

            case 10056:
                // The sign-in reward is shown as a fixed +2 rather than read from the reply.
                tv_hint.setText("+2积分");
                tv_hint.startAnimation(mAnimation);
                break;

            // Sent from httpResultCallBack after the sign date has been stored.
            case 777777777:
                tv_sign.setText("已签到");
                break;
        }
    }
}
