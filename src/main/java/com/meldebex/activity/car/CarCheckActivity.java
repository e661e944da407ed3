/*
 * Runs an animated vehicle check over six fixed rows, then hands the gathered data to
 * CarCheckResultActivity. init builds the rows from the parallel mIcons and mNames arrays and
 * fires six requests that all report to mHttpResultCallBack. That callback stores date,
 * maintenance and status data in fields and counts answers in mThreadNum. Once the status answer
 * fills the row beans, the adapter staggers a spin on each row's status icon, then shows the row's
 * result, moves the header colour toward red if the result is worse, and advances the percentage.
 * Reaching 100 starts mRunnable, which waits on the answer count before opening the result screen.
 */
package com.meldebex.activity.car;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldebex.adapter.CommonAdapter;
import com.meldebex.adapter.CommonViewHolder;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.CarCheckBean;
import com.meldebex.bean.CarDynamicBean;
import com.meldebex.main.R;
import com.meldebex.manager.ActivityManager;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.TimeUtils;
import com.meldebex.widget.CommonHintDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class CarCheckActivity extends BaseActivity {
    private RelativeLayout rl_title, rl_check;
    private ImageView iv_checkBig;
    private TextView tv_progress;
    private ListView lv_carCheck;

    private Animation mAnimation;
    private CommonHintDialog mExitHintDialog;

    /**
     * Header and status bar colours: green at the start, orange once a row reports status 1, red
     * once a row reports 2.
     */
    private int mGreen = Color.parseColor("#98D669"), mRed = Color.parseColor("#FB675B"), mOrange = Color.parseColor("#FFB73E");

    private List<CarCheckBean> mCarCheckBeens = new ArrayList<>();

    /**
     * init reads mIcons and mNames by the same index in a loop bounded by mIcons.length, so both
     * arrays must keep the same length and order.
     */
    private int[] mIcons = new int[]{R.mipmap.ic_car_check0, R.mipmap.ic_car_check1, R.mipmap.ic_car_check3, R.mipmap.ic_car_check4, R.mipmap.ic_car_check5, R.mipmap.ic_car_check6};
    private String[] mNames = new String[]{"发动机检测", "电池健康", "保险", "驾照", "行驶证", "保养"};
    /**
     * mStatus is the worst row status shown so far. It starts at 0 and only rises, so the colour
     * can go from green to orange to red but never back. mThreadNum is written by the HTTP
     * callback and read by mRunnable.
     */
    private int mProgress, mStatus, mThreadNum;
    /**
     * Expiry times in milliseconds, parsed from the answers. Each stays 0 if its answer never
     * parses.
     */
    private long mInsuranceTime, mDriveTime, mTravelTime;
    private int mMaintainDistanceMile, mMaintainMileage, mMaintainStatus, mAcc, mOnline;

    private ImageView[] mImageViews = new ImageView[6];

    private CommonAdapter<CarCheckBean> mCarCheckAdapter = new CommonAdapter<CarCheckBean>(BaseApplication.getContext(), mCarCheckBeens, R.layout.item_car_check) {
        @Override
        public void setViewData(int position, CommonViewHolder viewHolder, CarCheckBean bean) {
            final TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
            final ImageView iv_icon = (ImageView) viewHolder.getView(R.id.iv_icon);
            final ImageView iv_status = (ImageView) viewHolder.getView(R.id.iv_status);

            iv_icon.setImageResource(bean.getIcon());
            tv_name.setText(bean.getName());
            final int status = bean.getStatus();
            // isLast lets the final row force progress to 100 even when the random steps have not
            // added up to it yet.
            final boolean isLast = position == mCarCheckBeens.size() - 1;

            // Rows with status -1 get no spin and no progress step. Any other status animates.
            if (status != -1) {
                final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(800);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Status 0 only sets its icon. For 1 and 2, the header colour changes only
                        // when the status beats mStatus. For example, a row with 2 followed by a
                        // row with 1 leaves the header red.
                        switch (status) {
                            case 0:
                                iv_status.setImageResource(R.mipmap.ic_car_check_status0);
                                break;
                            case 1:
                                if (mStatus < status) {
                                    mStatus = status;
                                    setStatusBarColor(mOrange);
                                    rl_title.setBackgroundColor(mOrange);
                                    rl_check.setBackgroundColor(mOrange);
                                }
                                iv_status.setImageResource(R.mipmap.ic_car_check_status1);
                                break;
                            case 2:
                                if (mStatus < status) {
                                    mStatus = status;
                                    setStatusBarColor(mRed);
                                    rl_title.setBackgroundColor(mRed);
                                    rl_check.setBackgroundColor(mRed);
                                }
                                iv_status.setImageResource(R.mipmap.ic_car_check_status2);
                                break;
                        }
                        // nextInt(10) is 0–9, so each finished row adds 15–24 percent; five rows
                        // at 20 reach 100. Progress is capped at 100, and mRunnable is scheduled
                        // once, when 100 is first reached or the last row finishes.
                        int sjs = new Random().nextInt(10) + 15;
                        if (mProgress < 100) {
                            mProgress = mProgress + sjs;
                            if (mProgress >= 100 || isLast) {
                                mProgress = 100;
                                mCommonHandler.postDelayed(mRunnable, 500);
                            }
                        }
                        tv_progress.setText(mProgress + "%");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                // Each row starts one second after the row above: row 0 at once, row 5 after 5000
                // ms. Each spin lasts 800 ms, so with all six rows animating, the last result
                // appears at 5800 ms.
                mCommonHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iv_status.setVisibility(View.VISIBLE);
                        iv_status.startAnimation(rotateAnimation);
                    }
                }, position * 1000);
            }
        }
    };

    // Waits until enough requests have answered, then opens the result screen
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // mThreadNum counts answers to the six requests. Five are enough, so one missing
            // answer does not block; otherwise it polls every 2000 ms.
            if (mThreadNum < 5) {
                mCommonHandler.postDelayed(mRunnable, 2000);
            } else {
                // mCarCheckBeens is an ArrayList, so the Serializable cast holds for the list
                // itself, and all row beans travel as one extra.
                Intent intent = new Intent(CarCheckActivity.this, CarCheckResultActivity.class);
                intent.putExtra("carCheckBean", (Serializable) mCarCheckBeens);
                intent.putExtra("insuranceTime", mInsuranceTime);
                intent.putExtra("driveTime", mDriveTime);
                intent.putExtra("travelTime", mTravelTime);

                intent.putExtra("maintainStatus", mMaintainStatus);
                intent.putExtra("maintainDistanceMile", mMaintainDistanceMile);
                intent.putExtra("maintainMileage", mMaintainMileage);

                intent.putExtra("acc", mAcc);
                intent.putExtra("online", mOnline);

                startActivity(intent);
                ActivityManager.getInstance().finishAllTemp();
            }
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    // Each case writes only its own fields. mRunnable reads them all once five
                    // answers are in, so an answer still missing then is passed on as its default
                    // 0.
                    case 10010:
                        CarDynamicBean carDynamicBean = GsonUtils.jsonToBean(result, CarDynamicBean.class);
                        mAcc = carDynamicBean.getAcc();
                        mOnline = carDynamicBean.getOnline();
                        break;
                    case 10024:
                        // Only the status answer changes the list, so only this case asks the
                        // handler for an adapter refresh. That refresh rebinds the rows with their
                        // new statuses.
                        CarCheckBean.jsonToCarCheckBeans(result, mCarCheckBeens);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 10025:
                        try {
                            // optJSONObject returns null when "obj" is missing. The chained call
                            // then throws, and the catch leaves mInsuranceTime at 0. The same
                            // holds for the next three cases.
                            String insuranceOverdue = new JSONObject(result).optJSONObject("obj").optString("insuranceOverdue");
                            mInsuranceTime = TimeUtils.getTimeMillis(insuranceOverdue, "yyyy-MM-dd");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10026:
                        try {
                            String expiryDateEnd = new JSONObject(result).optJSONObject("obj").optString("expiryDateEnd");
                            mDriveTime = TimeUtils.getTimeMillis(expiryDateEnd, "yyyy-MM-dd");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10027:
                        try {
                            String expireDate = new JSONObject(result).optJSONObject("obj").optString("expireDate");
                            mTravelTime = TimeUtils.getTimeMillis(expireDate, "yyyy-MM-dd");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10028:
                        try {
                            JSONObject obj = new JSONObject(result).optJSONObject("obj");
                            // optInt yields 0 for a missing key, so absent maintenance values
                            // reach the result screen as 0.
                            mMaintainDistanceMile = obj.optInt("distanceMile");
                            mMaintainMileage = obj.optInt("mileage");
                            mMaintainStatus = obj.optInt("maintainStatus");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            // Counts every answer, failed ones too, so the check ends once all six have come back.
            mThreadNum++;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen as a temporary activity, so the finishAllTemp call in mRunnable
        // covers it once the result screen has been started.
        ActivityManager.getInstance().addTemp(this);
        setContentView(R.layout.activity_car_check);
        init();
    }

    private void init() {
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        iv_checkBig = (ImageView) findViewById(R.id.iv_checkBig);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        lv_carCheck = (ListView) findViewById(R.id.lv_carCheck);

        mExitHintDialog = new CommonHintDialog(this, "是否中断本次检测？", "确定", "取消", mCommonHintCallBack);
        mAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_car_check);

        for (int i = 0; i < mIcons.length; i++) {
            CarCheckBean carCheckBean = new CarCheckBean();
            carCheckBean.setIcon(mIcons[i]);
            carCheckBean.setName(mNames[i]);
            mCarCheckBeens.add(carCheckBean);
        }

        setTitle("车辆检测");
        lv_carCheck.setAdapter(mCarCheckAdapter);

        setStatusBarColor(mGreen);
        rl_title.setBackgroundColor(mGreen);
        rl_check.setBackgroundColor(mGreen);

        iv_checkBig.startAnimation(mAnimation);
        // The back arrow asks for confirmation instead of leaving at once.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExitHintDialog.show();
            }
        });

        // All six requests go out together and share one callback, so their answers may arrive in
        // any order. mThreadNum is the only thing that tracks how many have come in.
        HttpApi.getInstance().getCarCheck(mHttpResultCallBack);
        HttpApi.getInstance().getInsuranceData(mHttpResultCallBack);
        HttpApi.getInstance().getDriveData(mHttpResultCallBack);
        HttpApi.getInstance().getTravelData(mHttpResultCallBack);
        HttpApi.getInstance().getMaintainData(mHttpResultCallBack);
        HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10024:
                mCarCheckAdapter.notifyDataSetChanged();
                break;
        }
    }

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            // Only OK ends the check. Otherwise nothing happens here and the check keeps running.
            if (isOk) {
                finish();
            }
        }
    };

    /**
     * Below API 21 this method does nothing, so only the header views change colour. The flag must
     * be set for the window to draw the status bar background that setStatusBarColor paints.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}
