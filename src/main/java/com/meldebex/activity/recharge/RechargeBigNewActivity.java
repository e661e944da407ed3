/*
 * Shows the service period of the stored device (device number, SIM number, start and end time and
 * remaining days) and offers renewal, a WiFi on/off switch and a link to change the WiFi password.
 * onResume requests the service info. httpResultCallBack parses each reply by tag into a field and
 * posts the tag to mCommonHandler, and messageCallBack updates the views or navigates. The renewal
 * button first fetches the package list and opens RechargeActivity only when that list is
 * non-empty. The switch follows a confirm-then-command flow, and biaoshi flips only on a
 * successful reply.
 */
package com.meldebex.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.RateofFlowBean;
import com.meldebex.bean.RechargeBigNewBean;
import com.meldebex.bean.WifiBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.StatusBarUtil;
import com.meldebex.widget.CircleView;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 服务周期
 * */

public class RechargeBigNewActivity extends BaseActivity implements View.OnClickListener, OkHttpWrapper.HttpResultCallBack {


    private String hint;
    /**
     * biaoshi starts false and is never set from the service info, so until a switch reply
     * succeeds the prompt offers to turn WiFi on.
     */
    boolean biaoshi;
    private CommonHintDialog mExitHintDialog;
    private TextView mBut;
    private CircleView mCv;

    private TextView power;
    private ImageView recharge_off_on;
    private RechargeBigNewBean.ObjBean obj;
    private WifiBean publishBean;
    private TextView mTv1, mTv2, mTv3, mTv4;
    /**
     * Package list from the latest 20041 reply; messageCallBack reads it to choose between opening
     * the recharge page and showing a toast.
     */
    private List<RateofFlowBean.ObjBean> objBeen;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_big_new);
        initView();
    }

    private RelativeLayout mRlt5, mRlt6;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each resume so the dates and day count are current after returning from
        // renewal or the password screen.
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(SPAccounts.getString("carDId", ""))) { //监测设备编号
            mCommonLoadDialog.show();
            HttpApi.getInstance().RateOfFlowInformation(this, SPAccounts.getString("carDId", ""));
        }
    }

    private void initView() {
        setTitle("服务周期");
        mRlt5 = (RelativeLayout) findViewById(R.id.rl_myCar5);
        mRlt6 = (RelativeLayout) findViewById(R.id.rl_myCar6);
        mRlt6.setOnClickListener(this);
        mTv1 = (TextView) findViewById(R.id.tv_carNum1);//设备编号
        mTv2 = (TextView) findViewById(R.id.tv_carNum2); //SIM卡号
        mTv3 = (TextView) findViewById(R.id.tv_carNum3); //开始时间
        mTv4 = (TextView) findViewById(R.id.tv_carNum4); //结束时间
        power = (TextView) findViewById(R.id.power); //服务天数
        recharge_off_on = (ImageView) findViewById(R.id.iv_go5); //开关
        mBut = (TextView) findViewById(R.id.but_recharge_big); //续费
        mCv = (CircleView) findViewById(R.id.wave_view);
        mBut.setOnClickListener(this);
        recharge_off_on.setOnClickListener(this);

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, findViewById(R.id.rlt_bg));

        // The level is fixed at half here and again in messageCallBack, because this screen shows
        // days rather than a usage ratio.
        mCv.setmWaterLevel((float) 0.5);
        mCv.startWave();
        /*
         * 设置开关
         * */
        if ("WIFI-OBD".equals(SPAccounts.getString("obdType", ""))) {
            // Both WiFi rows, the switch and the password link, depend on the stored obdType being
            // exactly "WIFI-OBD".
            mRlt5.setVisibility(View.VISIBLE);
            mRlt6.setVisibility(View.VISIBLE);
        } else {
            mRlt5.setVisibility(View.GONE);
            mRlt6.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(SPAccounts.getString("carDId", ""))) {
            mTv1.setText(SPAccounts.getString("carDId", ""));
        } else {
            mTv1.setText("--");
        }

    }

    //销毁时的关闭动画
    @Override
    protected void onDestroy() {
        mCv.stopWave();
        mCv = null;
        super.onDestroy();
    }

    //点击监听事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_recharge_big:   //查询充值套餐
                mCommonLoadDialog.show();
                // The tap fetches the package list instead of opening the recharge page directly;
                // the list arrives under tag 20041.
                HttpApi.getInstance().RateOfBigList(RechargeBigNewActivity.this, SPAccounts.getString("carDId", ""));
                break;

            case R.id.iv_go5: //是否开启WiFi开关
                // hint must match the literals tested in mCommonHintCallBack, which picks the
                // close or open command from it.
                hint = biaoshi ? "关闭" : "开启";
                mExitHintDialog = new CommonHintDialog(this, "确定" + hint + "WiFi吗？", "确定", "取消", mCommonHintCallBack);
                mExitHintDialog.show();
                break;
            case R.id.rl_myCar6://修改WiFi密码
                startActivity(new Intent(RechargeBigNewActivity.this, SetUpWifi.class));
                break;

        }
    }

    /**
     * 开关确认框的监听
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog dialog, boolean isPositiveBtn) {
            if (isPositiveBtn) {
                if ("关闭".equals(hint)) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setWifiPassword(RechargeBigNewActivity.this, "YL-WIFI-CLOSE", null);
                } else if ("开启".equals(hint)) {
                    mCommonLoadDialog.show();
                    HttpApi.getInstance().setWifiPassword(RechargeBigNewActivity.this, "YL-WIFI-OPEN", null);

                }
            }
        }
    };

    @Override
    public void httpResultCallBack(int nTag, String strResult, int iTotal) {
        // 20034: 服务信息, 20033: WiFi设置结果, 20041: 充值套餐列表
        if (nTag == 20034 || checkResult(nTag, strResult)) {
            // 20034 skips checkResult, while 20033 and 20041 must pass it before they are parsed
            // and the dialog is dismissed.
            mCommonLoadDialog.dismiss();
            if (nTag == 20034) {
                Gson gson = new Gson();
                RechargeBigNewBean rechargeBean = gson.fromJson(strResult, RechargeBigNewBean.class);
                obj = rechargeBean.getObj();
                mCommonHandler.sendEmptyMessage(nTag);
            } else if (nTag == 20033) {
                Gson gson = new Gson();
                publishBean = gson.fromJson(strResult, WifiBean.class);
                mCommonHandler.sendEmptyMessage(nTag);
            } else if (nTag == 20041) {
                Gson mRate = new Gson();
                RateofFlowBean mAllList = mRate.fromJson(strResult, RateofFlowBean.class);
                // The previous list is emptied before the field is replaced by the new reply's
                // list.
                if (null != objBeen) {
                    objBeen.clear();
                }
                objBeen = mAllList.getObj();
                mCommonHandler.sendEmptyMessage(nTag);
            }
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 20034) { //服务信息
            if (obj != null) {
                if (!TextUtils.isEmpty(obj.getEndTime())) { //结束时间
                    mTv4.setText(obj.getEndTime());
                } else {
                    mTv4.setText("--");
                }
                if (!TextUtils.isEmpty(obj.getStartTime())) { //开始时间
                    mTv3.setText(obj.getStartTime());
                } else {
                    mTv3.setText("--");
                }
                if (!TextUtils.isEmpty(obj.getSimNo())) {  //SIM卡号
                    mTv2.setText(obj.getSimNo());
                } else {
                    mTv2.setText("--");
                }
                // The flow label is cleared and the level reset on each load, since this screen
                // reuses the wave view only as decoration.
                mCv.setFlowleft("");
                mCv.setmWaterLevel((float) 0.5);
                // A day count of zero or below shows "--" instead of the number.
                if (obj.getDays() > 0) {
                    power.setText(obj.getDays() + "");
                } else {
                    power.setText("--");
                }
            }
        } else if (msg.what == 20033) { //WiFi开关结果
            if (null != publishBean) {
                if ("success".equals(publishBean.getStatus())) { //状态
                    CommonToast.show(publishBean.getMessage());
                    //切换开关
                    if (biaoshi) { //关闭
                        Picasso.with(this).load(R.mipmap.my_img_no).into(recharge_off_on);
                        biaoshi = false;
                    } else {
                        Picasso.with(this).load(R.mipmap.my_img_off).into(recharge_off_on);
                        biaoshi = true;
                    }
                } else {
                    CommonToast.show(publishBean.getMessage());
                }

            }
        } else if (msg.what == 20041) {
            //有套餐时进入充值页
            if (null != objBeen && !objBeen.isEmpty()) {
                // simNo is read from mTv2's displayed text, which is "--" when the service info
                // had no SIM number.
                startActivity(new Intent(RechargeBigNewActivity.this, RechargeActivity.class).putExtra("simNo", mTv2.getText().toString().trim()));
            } else {
                Toast.makeText(RechargeBigNewActivity.this, "暂时没有充值套餐", Toast.LENGTH_LONG).show();
            }
        }
    }

}
