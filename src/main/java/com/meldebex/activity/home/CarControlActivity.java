/*
 * Remote car-control screen: it shows the car's plate, online/ignition state and speed, shows the
 * latest pending command, and sends OBD commands to start, find, unlock, open the trunk, lock,
 * open windows and close windows. Every network request reports to mHttpResultCallBack, which
 * parses the result into a field and sends its tag to mCommonHandler; messageCallBack redraws from
 * those fields by the same tag. Start, unlock, trunk and open-window first pass a
 * security-question check in ReviseEntryPasswordActivity, whose result returns through
 * onActivityResult and then sends the command. A successful send goes to mHandler, which plays the
 * sound and GIF chosen by biaoshi.
 */
package com.meldebex.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meldebex.activity.safesetup.BindingPhoneActivity;
import com.meldebex.activity.safesetup.ReviseEntryPasswordActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.CarDynamicBean;
import com.meldebex.bean.OrderListBean;
import com.meldebex.bean.SafeSetUpBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;
import com.meldebex.widget.PopDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程车控
 */

public class CarControlActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private ImageView img_fuanfei;
    /**
     * Shows the static car picture, which is swapped for a GIF for six seconds after each
     * successful command.
     */
    private ImageView img_car_control;
    /**
     * Command buttons: 0 start, 1 find, 2 unlock (long press opens windows), 3 trunk, 4 lock (long
     * press closes windows); 5 and 6 are only enabled and disabled with the others.
     */
    private ImageView iv_carControl0;
    private ImageView iv_carControl1;
    private ImageView iv_carControl2;
    private ImageView iv_carControl3;
    private ImageView iv_carControl4;
    private ImageView iv_carControl5;
    private ImageView iv_carControl6;
    private TextView iv_carControl7;
    private TextView tv_car_cpai; //车牌
    private TextView tv_car_zhangtai;//车状态，
    private TextView tv_car_shudu;//车速度
    private TextView tv_car_control_gongnen;//车控功能
    private TextView tv_car_control_jiegou;//车控结果
    private TextView tv_car_control_time;//车时间
    private TextView tv_car_control_gong;//车控没订单时显示的字
    /**
     * Last car-status response, written in the callback and read by messageCallBack for tag 10010;
     * it stays null until the first response.
     */
    private CarDynamicBean mCarDynamicBean;

    private PopDialog mDialog;


    /**
     * Status text colors: green when ignition is on, yellow when it is off.
     */
    private int mGreen = Color.parseColor("#AEE974");
    private int mYellow = Color.parseColor("#F0EA6B");
    private LinearLayout mLlt;

    /**
     * Passed as the last argument of each sendCommand call.
     */
    private String device_id;//读取设备id

    /**
     * Security settings from tag 20030; a non-empty serial number routes to the question screen,
     * an empty one to the bind-phone dialog.
     */
    private SafeSetUpBean.ObjBean upBeanObj;

    private MediaPlayer mClose;//音效

    /**
     * Replaced as a whole by each tag 20045 response; null until the first one arrives.
     */
    private List<OrderListBean.ObjBean> orderListBeanObj = null; //取到的当前可控的订单的列表

    /**
     * Rebuilt on each order-list refresh from entries whose status is "2" or "3"; its first entry
     * is what the panel shows.
     */
    private List<OrderListBean.ObjBean> mLiset = new ArrayList<>();//存入订单类型是执行和接收的列表

    /**
     * Values 0 to 6 pick the sound and GIF in mHandler; it stays -1 until a button sets it, and -1
     * plays nothing.
     */
    private int biaoshi = -1;//点击各按钮时的标识

    private int img = 0;//动画id

    /**
     * Set true only when ReviseEntryPasswordActivity returns a non-empty command; from then on
     * protected commands are sent without asking again until this activity is recreated.
     */
    private boolean characteristic = false;//验证码的用户是否成功验证

    /**
     * Protected command waiting for verification; passed to ReviseEntryPasswordActivity as the
     * home extra.
     */
    private String obdml = null;//obd指令

    /**
     * Result code ReviseEntryPasswordActivity must return, with request code 1, for
     * onActivityResult to act.
     */
    private static final int DESCRODE_OK4 = 2017918;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_control);
        initView();
        // Loads the car status and the order list for the seven command types once at start;
        // polling started in onResume keeps the status fresh afterwards.
        HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
        HttpApi.getInstance().OrderList(mHttpResultCallBack, SPAccounts.getString("userId", ""),
                SPAccounts.getString("carDId", ""), "OBD-START-CAR,OBD-FIND-CAR,OBD-UNLOCK,OBD-OPEN-TRUNK,OBD-LOCK,OBD-OPEN-WIN,OBD-CLOSE-WIN");

    }

    private void initView() {
        img_fuanfei = (ImageView) findViewById(R.id.img_fuanfei);
        img_car_control = (ImageView) findViewById(R.id.img_car_control);
        iv_carControl0 = (ImageView) findViewById(R.id.iv_carControl0);
        iv_carControl1 = (ImageView) findViewById(R.id.iv_carControl1);
        iv_carControl2 = (ImageView) findViewById(R.id.iv_carControl2);
        iv_carControl3 = (ImageView) findViewById(R.id.iv_carControl3);
        iv_carControl4 = (ImageView) findViewById(R.id.iv_carControl4);
        iv_carControl5 = (ImageView) findViewById(R.id.iv_carControl5);
        iv_carControl6 = (ImageView) findViewById(R.id.iv_carControl6);
        tv_car_cpai = (TextView) findViewById(R.id.tv_car_cpai);
        tv_car_zhangtai = (TextView) findViewById(R.id.tv_car_zhangtai);
        tv_car_shudu = (TextView) findViewById(R.id.tv_car_shudu);
        iv_carControl7 = (TextView) findViewById(R.id.iv_carControl7);
        tv_car_control_gongnen = (TextView) findViewById(R.id.tv_car_control_gongnen);
        tv_car_control_jiegou = (TextView) findViewById(R.id.tv_car_control_jiegou);
        tv_car_control_time = (TextView) findViewById(R.id.tv_car_control_time);
        tv_car_control_gong = (TextView) findViewById(R.id.tv_car_control_gong);
        mLlt = (LinearLayout) findViewById(R.id.llt_car_control_shuju);

        img_fuanfei.setOnClickListener(this);
        mLlt.setOnClickListener(this);
        iv_carControl0.setOnClickListener(this);
        iv_carControl1.setOnClickListener(this);
        iv_carControl2.setOnClickListener(this);
        iv_carControl3.setOnClickListener(this);
        iv_carControl4.setOnClickListener(this);
        iv_carControl5.setOnClickListener(this);
        iv_carControl6.setOnClickListener(this);
        iv_carControl2.setOnLongClickListener(this);
        iv_carControl4.setOnLongClickListener(this);

        //获取手机Id
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        device_id = tm.getDeviceId();

        Window window = getWindow();

        // setStatusBarColor exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.BLACK);
        }

        //初始化动画音效
        mClose = MediaPlayer.create(CarControlActivity.this, R.raw.close);

        // The guide overlay shows until it is dismissed once: the six-second timer or a touch
        // stores guide=1 so it is not shown again.
        if (SPSettings.getInt("guide", -1) != 1) {
            final View cover = getLayoutInflater().inflate(R.layout.guide_layout, null);
            final FrameLayout root = (FrameLayout) findViewById(R.id.root);
            root.addView(cover);

            // Background timer that removes the overlay after six seconds through runOnUiThread,
            // because views may only be changed on the UI thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(6 * 1000);//休眠6秒
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                root.removeView(cover);
                                SPSettings.put("guide", 1);
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            cover.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    root.removeView(cover);
                    SPSettings.put("guide", 1);
                    return false;
                }
            });
        }
    }

    //音频
    private void play(int close) {
        // Releases the previous player before creating one for the new sound, so only one sound
        // plays at a time; failures are only printed.
        try {
            mClose.release();
            mClose = MediaPlayer.create(CarControlActivity.this, close);
            mClose.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On completion the player is stopped but kept until the next play or onDestroy releases
        // it.
        mClose.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mClose.stop();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts status polling five seconds after the screen becomes visible; mRunnable then
        // repeats every ten seconds until onPause removes it.
        mCommonHandler.postDelayed(mRunnable, 5000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCommonHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void onDestroy() {
        // Stops any sound still playing before releasing the last player.
        if (mClose.isPlaying()) {
            mClose.stop();
        }
        mClose.release();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.img_fuanfei:
                finish();
                break;
            case R.id.llt_car_control_shuju://点击指令按钮

                startActivity(new Intent(CarControlActivity.this, OrderListActivity.class));
                break;
            // Start, unlock and trunk are protected: obdml is stored so the verification flow can
            // pass it on, and initcharacteristic decides whether to ask first.
            case R.id.iv_carControl0:
                obdml = "OBD-START-CAR";
                initcharacteristic(obdml);
                biaoshi = 0;
                break;
            // Find and lock are sent at once with no verification; biaoshi picks the sound for the
            // success handler.
            case R.id.iv_carControl1:
                mCommonLoadDialog.show("正在下发找车指令");
                HttpApi.getInstance().sendCommand(mHttpResultCallBack, SPAccounts.getString("carDId", ""),
                        "V-OBD", "OBD-FIND-CAR", 1,device_id);
                biaoshi = 1; //找车
                break;
            case R.id.iv_carControl2:
                obdml = "OBD-UNLOCK";
                initcharacteristic(obdml);
                biaoshi = 2;
                break;
            case R.id.iv_carControl3:
                obdml = "OBD-OPEN-TRUNK";
                initcharacteristic(obdml);
                biaoshi = 3;
                break;
            case R.id.iv_carControl4:
                mCommonLoadDialog.show("正在下发锁车指令");
                HttpApi.getInstance().sendCommand(mHttpResultCallBack, SPAccounts.getString("carDId", ""),
                        "V-OBD", "OBD-LOCK", 1,device_id);
                biaoshi = 4;
                break;
        }
    }

    /**
     * Sends the command for the stored car id with V-OBD and 1 as fixed arguments and this phone's
     * device id; the response arrives on mHttpResultCallBack.
     */
    private void setOrder(String obd){
        mCommonLoadDialog.show("正在下发指令");
        HttpApi.getInstance().sendCommand(mHttpResultCallBack, SPAccounts.getString("carDId", ""),
                "V-OBD", obd, 1, device_id);
    }

    //判断用户验证码
    private void initcharacteristic(String odb) {
        // Before verification it only requests the security settings (tag 20030), and the command
        // is sent later from onActivityResult; after verification it sends odb at once.
        if(!characteristic){
            HttpApi.getInstance().InquiryMemderSefeInformation(mHttpResultCallBack);
        }else{
            setOrder(odb);
        }
    }

    //初始化dialog
    private void initDialog() {
        // Shown when no serial number is set: confirm opens BindingPhoneActivity with the
        // carcontrol extra, cancel just closes the dialog.
        mDialog = new PopDialog();
        mDialog.initCentralityDialog(CarControlActivity.this, R.layout.layout_pop_dialog);

        TextView tv_dialog_biaoti = (TextView) mDialog.view.findViewById(R.id.tv_dialog_biaoti);
        TextView mTv_content = (TextView) mDialog.view.findViewById(R.id.tv_pop_content);
        TextView but_puxiao = (TextView) mDialog.view.findViewById(R.id.but_puxiao);
        TextView but_quding = (TextView) mDialog.view.findViewById(R.id.but_quding);

        tv_dialog_biaoti.setText("温馨提示");
        mTv_content.setText("绑定本手机作为常用手机以使用隐私功能?");
        but_quding.setTextColor(Color.BLUE);
        but_quding.setText("进入设置");

        mDialog.mShow();
        but_puxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.mdismiss();
            }
        });
        but_quding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CarControlActivity.this, BindingPhoneActivity.class).putExtra("carcontrol", "车"));
                mDialog.mdismiss();
            }
        });
    }

    //刷新界面
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10010://当前车动态请求
                if (mCarDynamicBean != null) {
                    tv_car_cpai.setText(SPAccounts.getString("carNum", ""));
                    tv_car_zhangtai.setText(mCarDynamicBean.getOnlineText());
                    //判断行进中不能触发按钮
                    if (mCarDynamicBean.getSpeed() > 5 && mCarDynamicBean.getAcc() == 1) {
                        iv_carControl0.setClickable(false);
                        iv_carControl1.setClickable(false);
                        iv_carControl2.setClickable(false);
                        iv_carControl2.setLongClickable(false);
                        iv_carControl3.setClickable(false);
                        iv_carControl4.setClickable(false);
                        iv_carControl4.setLongClickable(false);
                        iv_carControl5.setClickable(false);
                        iv_carControl6.setClickable(false);
                    } else {
                        iv_carControl0.setClickable(true);
                        iv_carControl1.setClickable(true);
                        iv_carControl2.setClickable(true);
                        iv_carControl2.setLongClickable(true);
                        iv_carControl3.setClickable(true);
                        iv_carControl4.setClickable(true);
                        iv_carControl4.setLongClickable(true);
                        iv_carControl5.setClickable(true);
                        iv_carControl6.setClickable(true);
                    }
                    // Offline takes precedence over ignition: speed is shown only when online and
                    // acc is 1, otherwise "---".
                    if (mCarDynamicBean.getOnline() == 1) {
                        if (mCarDynamicBean.getAcc() == 1) {
                            tv_car_shudu.setText(mCarDynamicBean.getSpeed() + "KM/H");
                            tv_car_zhangtai.setTextColor(mGreen);
                            tv_car_zhangtai.setText("启动");
                        } else {
                            tv_car_shudu.setText("---");
                            tv_car_zhangtai.setTextColor(mYellow);
                            tv_car_zhangtai.setText("熄火");
                        }
                    } else {
                        tv_car_shudu.setText("---");
                        tv_car_zhangtai.setTextColor(getResources().getColor(R.color.txt_gray));
                        tv_car_zhangtai.setText("离线");
                    }

                }
                break;
            // With a serial number, opens ReviseEntryPasswordActivity with request code 1, passing
            // the command, biaoshi as text, and the question and answer; otherwise asks to bind
            // the phone.
            case 20030://判断暗码是否开启
                if (upBeanObj != null) {
                    if (!TextUtils.isEmpty(upBeanObj.getSerialNo())) {
                        startActivityForResult(new Intent(CarControlActivity.this, ReviseEntryPasswordActivity.class).putExtra("home", obdml)
                                .putExtra("biaoshi",biaoshi+"").putExtra("question",upBeanObj.getQuestion()).putExtra("answer",upBeanObj.getAnswer()), 1);

                    } else {
                        initDialog();
                    }
                }
                break;
            // Keeps only orders with status "2" or "3" and shows the first of them in the panel;
            // if none match, the no-order text is shown instead.
            case 20045://查询订单
                if (orderListBeanObj != null) {
                    if (mLiset != null) {
                        mLiset.clear();
                    }
                    for (int i = 0; i < orderListBeanObj.size(); i++) {
                        OrderListBean.ObjBean objBean = orderListBeanObj.get(i);
                        if (objBean != null && ("2".equals(objBean.getStatus()) || "3".equals(objBean.getStatus()))) {
                            mLiset.add(objBean);
                        }
                    }
                    if (mLiset.size() > 0 && mLiset != null) {//存入订单类型是执行和接收的列表
                        mLlt.setVisibility(View.VISIBLE);
                        tv_car_control_gong.setVisibility(View.GONE);
                        OrderListBean.ObjBean objBean = mLiset.get(0);
                        tv_car_control_gongnen.setText(objBean.getCommand().getName());
                        tv_car_control_jiegou.setText(objBean.getStatuMsg());
                        if (!TextUtils.isEmpty(objBean.getCreateTime())) {
                            // createTime is split on its space and colons, so yyyy-MM-dd HH:mm:ss
                            // is shown as yyyy-MM-dd HH:mm, dropping the seconds.
                            String[] split = objBean.getCreateTime().split(" ");
                            String[] split1 = split[1].split(":");
                            String time = split[0]+" "+split1[0]+":"+split1[1];
                            tv_car_control_time.setText(time);
                        } else {
                            tv_car_control_time.setText("--");
                        }
                    } else {
                        tv_car_control_gong.setVisibility(View.VISIBLE);
                        mLlt.setVisibility(View.GONE);
                    }
                }
        }
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            // Tag 10010 (car status) is parsed without checkResult; every other tag is handled
            // only when checkResult returns true.
            if (tag == 10010 || checkResult(tag, result)) {
                switch (tag) {
                    case 10010:
                        mCarDynamicBean = GsonUtils.jsonToBean(result, CarDynamicBean.class);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20030:
                        Gson gson1 = new Gson();
                        SafeSetUpBean upBean = gson1.fromJson(result, SafeSetUpBean.class);
                        upBeanObj = upBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 20045://查询订单指令列表
                        Gson gson = new Gson();
                        OrderListBean orderListBean = gson.fromJson(result, OrderListBean.class);
                        orderListBeanObj = orderListBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    // 10030 is the command-send result; it goes to mHandler, not mCommonHandler,
                    // to give the success feedback.
                    case 10030:
                        mHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    //指令下发成功后刷新订单并播放动画音效
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                // Every message is treated as a successful send: closes the loading dialog, shows
                // a toast and reloads the order list so the new command appears in the panel.
                mCommonLoadDialog.dismiss();
                CommonToast.show("成功");
                HttpApi.getInstance().OrderList(mHttpResultCallBack, SPAccounts.getString("userId", ""),
                        SPAccounts.getString("carDId", ""), "OBD-START-CAR,OBD-FIND-CAR,OBD-UNLOCK,OBD-OPEN-TRUNK,OBD-LOCK,OBD-OPEN-WIN,OBD-CLOSE-WIN");
            // biaoshi picks the GIF and sound: 0 start, 1 find, 2 unlock, 3 trunk, 4 lock, 5 close
            // windows with ic_car_control6, 6 open windows with ic_car_control5.
            if(biaoshi>=0){
                switch (biaoshi){
                    case 0:
                        img = R.drawable.ic_car_control0;
                        play(R.raw.start);
                        break;
                    case 1:
                        img = R.drawable.ic_car_control1;
                        play(R.raw.success);
                        break;
                    case 2:
                        img = R.drawable.ic_car_control2;
                        play(R.raw.unblanking);
                        break;
                    case 3:
                        img = R.drawable.ic_car_control3;
                        play(R.raw.success);
                        break;
                    case 4:
                        img = R.drawable.ic_car_control4;
                        play(R.raw.close);
                        break;
                    case 5:
                        img = R.drawable.ic_car_control6;
                        play(R.raw.success);
                        break;
                    case 6:
                        img = R.drawable.ic_car_control5;
                        play(R.raw.success);
                        break;
                }
                Glide.with(BaseApplication.getContext())
                        .load(img)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img_car_control);
                // After six seconds the static car picture is restored on the UI thread; each
                // later command starts its own timer.
                new Thread(){
                @Override
                public void run() {
                    try {
                        Thread.sleep(6*1000);//休眠6秒
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(BaseApplication.getContext()).load(R.mipmap.car_control).into(img_car_control);
                            }
                        });

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            }
        }
    };
    /**
     * Each run requests the car status and re-posts itself ten seconds later, so polling continues
     * until onPause removes the pending run.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            HttpApi.getInstance().getCarDynamic(mHttpResultCallBack);
            mCommonHandler.postDelayed(mRunnable, 10000);
        }
    };

    @Override
    public boolean onLongClick(View view) {
        // Long press on unlock opens the windows through the verification flow; long press on lock
        // closes them directly. Returning true consumes the press so onClick does not also fire.
        switch (view.getId()) {
            case R.id.iv_carControl2:
                biaoshi = 6;
                obdml = "OBD-OPEN-WIN";
                initcharacteristic(obdml);
                break;
            case R.id.iv_carControl4:
                mCommonLoadDialog.show("正在下发关窗指令");
                HttpApi.getInstance().sendCommand(mHttpResultCallBack, SPAccounts.getString("carDId", ""),
                        "V-OBD", "OBD-CLOSE-WIN", 1,device_id);
                biaoshi = 5;
                break;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the verification screen: the date extra carries the command to send and
        // biaoshi the button that asked, which must be an integer string.
        if (requestCode == 1 && resultCode == DESCRODE_OK4) {
            if (data != null) {
                String date = data.getExtras().getString("date");
                String bs = data.getExtras().getString("biaoshi");
                int integer = Integer.valueOf(bs);
                // A non-empty command marks the user verified and sends it now through
                // initcharacteristic; an empty one clears the verification.
                if (!TextUtils.isEmpty(date)) {
                    characteristic = true;
                    biaoshi = integer;
                    initcharacteristic(date);
                }else{
                    characteristic = false;
                }
            }
        }
    }
}
