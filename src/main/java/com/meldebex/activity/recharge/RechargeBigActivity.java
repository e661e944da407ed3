/*
 * Shows the stored device's monthly data usage and WiFi state, and lets the user switch the device
 * WiFi, reveal the password field, or open the password and recharge screens. Each onResume
 * requests flow information for the saved carDId. httpResultCallBack parses each reply into a
 * field and posts its tag to mCommonHandler, and messageCallBack then fills the texts, sets the
 * wave level and decides whether the switch can be tapped. A switch tap stores hint from biaoshi,
 * the confirm dialog sends the matching command, and a successful 20033 reply flips biaoshi and
 * the icon. The wave animation started in initView is stopped in onDestroy.
 */
package com.meldebex.activity.recharge;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.PublishBean;
import com.meldebex.bean.RechargeBigBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.widget.CircleView;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class RechargeBigActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {

    private ImageView mHuanhui, recharge_off_on;
    private TextView recharge_title;
    private String hint;
    /**
     * biaoshi is true while the switch shows as on. It is set from remaining after each flow load,
     * flipped after each successful switch reply, and read to choose between the close and open
     * prompt.
     */
    boolean biaoshi;
    private CommonHintDialog mExitHintDialog;
    private Button mBut;
    private CircleView mCv;
    private SeekBar mSeekBar;
    private TextView recharge_time, tv_sb_bianhao;
    private TextView tv_wifi_name;
    private EditText tv_wifi_psd;
    private TextView tv_wifi_mm, tv_wifi_tishi;
    private ImageView img_big_psd;
    /**
     * True while the password field masks its text; each tap on img_big_psd flips it together with
     * the transformation method and the icon.
     */
    boolean isChecked = true;
    /**
     * end, remaining and min keep their values between loads. If a later reply lacks the monthly
     * fields, remaining still holds the previous figure (0.0 before any load), and that figure
     * decides the switch state.
     */
    private double end = 0.0;
    private double remaining = 0.0;
    private double min = 0.0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_big);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the figures when the user comes back
        // from the password or recharge screens.
        initData();

    }

    private void initData() {
        if (!TextUtils.isEmpty(SPAccounts.getString("carDId", ""))) { //监测设备编号
            // Without a saved carDId no request is sent and the loading dialog never shows, so the
            // placeholders set in initView stay.
            mCommonLoadDialog.show();
            HttpApi.getInstance().RateOfFlowInformation(this, SPAccounts.getString("carDId", ""));
        }
    }

    private TextView power;
    private PublishBean publishBean;
    private double max;

    private void initView() {
        recharge_title = (TextView) findViewById(R.id.recharge_title);
        mHuanhui = (ImageView) findViewById(R.id.recharge_huanhui);
        recharge_off_on = (ImageView) findViewById(R.id.recharge_off_on);
        recharge_title.setText("流量设置");
        mHuanhui.setOnClickListener(this);
        recharge_off_on.setOnClickListener(this);

        /*
         * 设置进度的百分比 mCv剩余流量
         */
        mCv = (CircleView) findViewById(R.id.wave_view);
        // Half level is only a placeholder until a flow reply sets the real remaining ratio in
        // messageCallBack.
        mCv.setmWaterLevel((float) 0.5);
        mCv.startWave();
        power = (TextView) findViewById(R.id.power);
        //状态栏修改颜色
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(Color.BLUE);
        }
        recharge_time = (TextView) findViewById(R.id.recharge_time);
        tv_sb_bianhao = (TextView) findViewById(R.id.tv_sb_bianhao);  //设备编号
        tv_wifi_name = (TextView) findViewById(R.id.tv_wifi_name);  //WiFi名称
        tv_wifi_psd = (EditText) findViewById(R.id.tv_wifi_psd);  //WiFi密码
        tv_wifi_mm = (TextView) findViewById(R.id.tv_wifi_mm);  //设置密码
        tv_wifi_tishi = (TextView) findViewById(R.id.tv_wifi_tishi);     //温馨提示
        img_big_psd = (ImageView) findViewById(R.id.img_big_psd);              //是否显示密码
        mBut = (Button) findViewById(R.id.but_recharge_big);  //流量充值
        //设置监听
        tv_wifi_mm.setOnClickListener(this);
        tv_wifi_psd.setOnClickListener(this);
        img_big_psd.setOnClickListener(this);
        mBut.setOnClickListener(this);

        /*
         * 设置开关
         * */
        if ("WIFI-OBD".equals(SPAccounts.getString("obdType", ""))) {
            // Only a stored obdType of exactly "WIFI-OBD" shows the WiFi switch; for any other
            // value it is hidden and takes no space.
            recharge_off_on.setVisibility(View.VISIBLE);
        } else {
            recharge_off_on.setVisibility(View.GONE);
        }

        // Starting masked matches isChecked's initial true, so the first tap on img_big_psd
        // reveals the text.
        tv_wifi_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        tv_wifi_psd.setText("88888888");
        String String_sb_bianhao = SPAccounts.getString("carDId", "");
        if (!TextUtils.isEmpty(String_sb_bianhao)) {
            // The WiFi name is "YHBB" plus the last four characters of the device number, e.g.
            // carDId "862100001234" gives "YHBB1234".
            String subs = String_sb_bianhao.substring(String_sb_bianhao.length() - 4, String_sb_bianhao.length());
            tv_sb_bianhao.setText(String_sb_bianhao);
            tv_wifi_name.setText("YHBB" + subs);
        } else {
            tv_wifi_name.setText("--");
            tv_sb_bianhao.setText("--");
        }
        tv_wifi_tishi.setText("提示：\n一号保镖盒子的WiFi热点名称为：YHBB****,出厂时密码为88888888");

    }

    //销毁时的关闭动画
    @Override
    protected void onDestroy() {
        // The wave is stopped before the reference is cleared, and both happen before
        // super.onDestroy.
        mCv.stopWave();
        mCv = null;
        super.onDestroy();
    }

    //点击监听事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_huanhui://返回键
                RechargeBigActivity.this.finish();
                break;
            case R.id.recharge_off_on: //是否开启WiFi开关
                // hint records which action the dialog offers. The callback compares it against
                // the same two literals to pick the command, so the texts here and there must stay
                // equal.
                hint = biaoshi ? "关闭" : "开启";
                mExitHintDialog = new CommonHintDialog(this, "确定" + hint + "WiFi吗？", "确定", "取消", mCommonHintCallBack);
                mExitHintDialog.show();
                break;
            case R.id.img_big_psd:  //是否显示密码
                if (isChecked) {
                    tv_wifi_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                    Picasso.with(this).load(R.mipmap.my_wifi_show).into(img_big_psd);
                } else {
                    tv_wifi_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                    Picasso.with(this).load(R.mipmap.my_wifi_psd).into(img_big_psd);
                }
                break;
            case R.id.tv_wifi_mm:            //修改密码
                startActivity(new Intent(RechargeBigActivity.this, SetUpWifi.class)); //跳转到修改密码的页面
                break;
            case R.id.but_recharge_big:   //流量充值
                startActivity(new Intent(RechargeBigActivity.this, RateOfFlowBlockActivity.class)); //跳转到流量充值列表页
                break;
        }
    }

    /**
     * 开关确认框的监听
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog dialog, boolean isPositiveBtn) {
            // Only the confirm button acts; cancel sends nothing and leaves biaoshi unchanged.
            if (isPositiveBtn) {
                if ("关闭".equals(hint)) { //开关关闭
                    mCommonLoadDialog.show();
                    // Open and close pass only the command string and no password; the result
                    // comes back under tag 20033.
                    HttpApi.getInstance().setWifiPassword(RechargeBigActivity.this, "YL-WIFI-CLOSE", null);
                } else if ("开启".equals(hint)) { //开关开启
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setWifiPassword(RechargeBigActivity.this, "YL-WIFI-OPEN", null);

                }
            }
        }
    };
    private RechargeBigBean.ObjBean obj;

    @Override
    public void httpResultCallBack(int nTag, String strResult, int iTotal) {
        // 20034: 流量信息, 20033: WiFi设置结果
        if (nTag == 20034 || checkResult(nTag, strResult)) {
            // The 20034 flow reply is accepted without calling checkResult, while 20033 must pass
            // checkResult. The loading dialog is dismissed only for accepted replies.
            mCommonLoadDialog.dismiss();
            if (nTag == 20034) {
                Gson gson = new Gson();
                RechargeBigBean blockFunctionBean = gson.fromJson(strResult, RechargeBigBean.class);
                obj = blockFunctionBean.getObj();
                // Views are not touched here. The parsed bean is kept in a field and the tag
                // travels as the message's what, so messageCallBack can branch on it.
                mCommonHandler.sendEmptyMessage(nTag);
            } else if (nTag == 20033) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(strResult, PublishBean.class);
                mCommonHandler.sendEmptyMessage(nTag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20034) { //流量监测
            // A reply whose obj is null leaves every view as it was.
            if (obj != null) {
                if (!TextUtils.isEmpty(obj.getExpireTime())) { //过期时间
                    recharge_time.setText("当前流量有效期：" + obj.getExpireTime());
                } else {
                    recharge_time.setText("当前流量有效期：-- M");
                }
                if (!TextUtils.isEmpty(obj.getPackageTotalTransfer())) {  //总流量
                    mCv.setFlowleft("总流量：" + obj.getPackageTotalTransfer() + "M");
                } else {
                    mCv.setFlowleft("总流量：-- M");
                }
                if (!TextUtils.isEmpty(obj.getMonthTotalTransfer()) && !TextUtils.isEmpty(obj.getMonthUsedTransfer())) {
                    // Example: monthly total "1024" and used "256" give max 1024.0, end 256.0,
                    // remaining 768.0, the text "剩余流量\n768.0M" and a wave level of 0.75.
                    max = Double.parseDouble(obj.getMonthTotalTransfer());  //总流量
                    end = Double.parseDouble(obj.getMonthUsedTransfer());  //已用流量
                    remaining = max - end;  //剩余流量
                    power.setText("剩余流量\n" + remaining + "M");
                    min = remaining / max;
                    mCv.setmWaterLevel((float) min);
                } else {
                    power.setText("剩余流量\n -- M");
                    mCv.setmWaterLevel(0);
                }

                // Usage alone decides the switch. With data left, the switch is tappable and shown
                // on; with none left, it is disabled and shown off, so no toggle request can be
                // made.
                if (remaining > 0) {
                    recharge_off_on.setClickable(true);
                    Picasso.with(this).load(R.mipmap.my_wifi_on).into(recharge_off_on);
                    biaoshi = true;
                } else {
                    recharge_off_on.setClickable(false);
                    Picasso.with(this).load(R.mipmap.my_wifi_off).into(recharge_off_on);
                    biaoshi = false;
                }
            }
        } else if (msg.what == 20033) { //WiFi开关结果

            if (null != publishBean) {
                if ("success".equals(publishBean.getStatus())) { //状态
                    CommonToast.show(publishBean.getMessage());
                    //切换开关
                    if (biaoshi) { //关闭
                        Picasso.with(this).load(R.mipmap.my_wifi_off).into(recharge_off_on);
                        biaoshi = false;
                    } else {
                        Picasso.with(this).load(R.mipmap.my_wifi_on).into(recharge_off_on);
                        biaoshi = true;
                    }
                } else {
                    CommonToast.show(publishBean.getMessage());
                }

            }
        }
    }

}
