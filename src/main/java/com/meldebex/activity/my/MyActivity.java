/*
 * Shows the signed-in user's profile summary and routes taps on its menu rows to other screens.
 * Each onResume reloads the header image if its URL changed and at once shows the cached nickname,
 * phone and car number from SPAccounts. It then requests fresh personal info and points. Responses
 * return through mHttpResultCallBack, which saves or parses them and posts their tag to
 * mCommonHandler, and messageCallBack applies them to the screen. Message-center and
 * security-setting taps need a stored car device id, or else they offer to add a car. The exit row
 * asks for confirmation before logging out.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.activity.car.MyCarActivity;
import com.meldebex.activity.home.IntegralDetailsActivity;
import com.meldebex.activity.navigation.OfflineMapActivity;
import com.meldebex.activity.safesetup.SafeSetUpActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.base.BaseApplication;
import com.meldebex.bean.BlockFunctionBean;
import com.meldebex.bean.IntegralBean;
import com.meldebex.bean.PersonalInfoBean;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.VerifyUtils;
import com.meldebex.widget.CommonHintDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zs.mobile.xmly.widget.XmlyManager;

import java.io.File;

public class MyActivity extends BaseActivity implements View.OnClickListener {

    private CommonHintDialog mExitHintDialog;
    private ImageView iv_header;
    private TextView tv_nickName;
    private TextView tv_cellPhone;
    private TextView tv_clubStatus;
    private TextView tv_carNum;
    /**
     * Set by the 20035 response and read in messageCallBack to build functionItems.
     */
    private BlockFunctionBean.ObjBean objBean;
    private String[] functionItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        init();
    }

    /*
     * 初始化
     */
    public void init() {
        // Both dialog callbacks are field initializers, so they already exist when init runs
        // during onCreate and can be passed in here.
        mDeviceBindDialog = new CommonHintDialog(MyActivity.this, "未添加车辆,是否添加？", "是", "否", mCommonHintCallBack2);
        mExitHintDialog = new CommonHintDialog(MyActivity.this, "是否退出登录？", "是", "否", mCommonHintCallBack);

        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_nickName = (TextView) findViewById(R.id.tv_nickName);
        tv_cellPhone = (TextView) findViewById(R.id.tv_cellPhone);
        tv_clubStatus = (TextView) findViewById(R.id.tv_clubStatus);
        tv_carNum = (TextView) findViewById(R.id.tv_carNum);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_userInfo).setOnClickListener(this);
        findViewById(R.id.rl_myCar).setOnClickListener(this);
        findViewById(R.id.rl_integralTask).setOnClickListener(this);
        findViewById(R.id.rl_orderManager).setOnClickListener(this);
        findViewById(R.id.rl_msgCenter).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_sageSetting).setOnClickListener(this);
        findViewById(R.id.rl_offMap).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.rl_exit).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Data loads on every resume rather than once in onCreate, so changes made in screens
        // started from here show on return.
        loadData();
    }

    /*
     * 加载数据数据
     */
    private void loadData() {
        // The stored header path is appended to a fixed base URL with a separator; with nothing
        // stored, the URL ends in the separator.
        String header = "https://app.example/android" + File.separator + SPAccounts.getString("header", "");
        // The view's tag holds the URL last loaded into it, so resuming with the same header skips
        // reloading the image.
        if (!header.equals(iv_header.getTag())) {
            Picasso.with(this)
                    .load(header)
                    .error(R.mipmap.ic_default_header)
                    .placeholder(R.mipmap.ic_default_header)
                    .into(iv_header);
            iv_header.setTag(header);
        }

        // Cached values are shown first so the screen is filled before the network replies. The
        // 10021 response calls showPersonalInfo again with the saved new values.
        showPersonalInfo();
        HttpApi.getInstance().getPersonalInfo(mHttpResultCallBack);
        HttpApi.getInstance().queryIntegral(mHttpResultCallBack);
    }

    /**
     * 显示SPAccounts中的个人信息
     */
    private void showPersonalInfo() {
        String nickName = SPAccounts.getString("nickName", "");
        // A value that VerifyUtils.isNull rejects, such as the empty default for a missing key, is
        // shown as three dashes; the same holds for phone and car number.
        if (VerifyUtils.isNull(nickName)) nickName = "---";
        String cellPhone = SPAccounts.getString("cellPhone", "");
        if (VerifyUtils.isNull(cellPhone)) cellPhone = "---";
        String carNum = SPAccounts.getString("carNum", "");
        if (VerifyUtils.isNull(carNum)) carNum = "---";

        tv_nickName.setText(nickName);
        tv_cellPhone.setText(cellPhone);
        tv_carNum.setText(carNum);
    }

    /**
     * Total points from the last 10020 response. It stays 0 until that arrives and is passed to
     * the points screen as the integral extra.
     */
    private int mIntegral = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:finish();break;
            case R.id.ll_userInfo://个人资料
                startActivity(new Intent(this, PersonalInfoActivity.class));
                break;
            case R.id.rl_myCar://我的车辆
                startActivity(new Intent(this, MyCarActivity.class));
                break;
            case R.id.rl_integralTask://积分
                startActivity(new Intent(this, IntegralDetailsActivity.class)
                        .putExtra("integral", mIntegral));
                break;
            case R.id.rl_msgCenter://消息中心
                // A stored carDId is required here. Without it the add-car prompt shows instead of
                // the message center, and the security-setting row below uses the same check.
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", "")))  mDeviceBindDialog.show();
                else startActivity(new Intent(this, MsgCenterActivity.class));
                break;
            case R.id.rl_address://收货地址
                startActivity(new Intent(this, DeliveryAddressActivity.class));
                break;
            case R.id.rl_sageSetting://安防设置
                if (VerifyUtils.isNull(SPAccounts.getString("carDId", ""))) mDeviceBindDialog.show();
                else startActivity(new Intent(MyActivity.this, SafeSetUpActivity.class));
                break;
            case R.id.rl_offMap://离线地图
                startActivity(new Intent(this, OfflineMapActivity.class));
                break;
            case R.id.rl_about://关于
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_exit://退出
                mExitHintDialog.show();
                break;
        }
    }

    /*
     * 请求数据返回处理逻辑
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String data, int offset) {
            if (checkResult(tag, data)) {
                switch (tag) {
                    case 10021:
                        PersonalInfoBean personalInfoBean = GsonUtils.jsonToBean(data, PersonalInfoBean.class);
                        // New personal info is saved to SPAccounts here, and the 10021 handler in
                        // messageCallBack shows the new values in the text views.
                        SPAccounts.putPersonalInfo(personalInfoBean);
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                    case 10020:
                        IntegralBean integralBean = GsonUtils.jsonToBean(data, IntegralBean.class);
                        // The parsed bean travels on the message itself, unlike 10021 and 20035,
                        // which leave their results in SPAccounts or objBean.
                        mCommonHandler.obtainMessage(tag, integralBean).sendToTarget();
                        break;
                    case 20035://功能块解析
                        Gson mBolck=new Gson();
                        // This case parses with a new Gson instance rather than GsonUtils, and it
                        // stores the result in objBean before posting the tag.
                        BlockFunctionBean functionBean= mBolck.fromJson(data,BlockFunctionBean.class);
                        objBean = functionBean.getObj();
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };
    private CommonHintDialog mDeviceBindDialog;
    /*
     * 添加车辆回调
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack2 = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                startActivity(new Intent(MyActivity.this, AddCarActivity.class));
            }
        }
    };
    /*
     * 退出登录管理
     */
    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                // After logout, XmlyManager playback is paused only if its player reports it is
                // playing.
                BaseApplication.logout(MyActivity.this);
                /**
                 * 退出登录时,暂停播放
                 */
                XmlyManager mManger = XmlyManager.getInstance(MyActivity.this);
                XmPlayerManager playerManager = mManger.getPlayManager();
                if(playerManager.isPlaying()){
                    mManger.pause();
                }
            }
        }
    };

    /*
     * 消息处理回调逻辑
     */
    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10021:
                showPersonalInfo();
                break;
            case 10020:
                IntegralBean integralBean = (IntegralBean) msg.obj;
                mIntegral = integralBean.getTotalPoint();
                break;
            case 20035:
                // cardFunctions is split into one-character strings; for example, a
                // three-character value gives an array of three entries. With objBean null,
                // functionItems keeps its previous value.
                if(objBean!=null) {
                    String cardFunctions = objBean.getCardFunctions();
                    char[] chars = cardFunctions.toCharArray();
                    functionItems = new String[chars.length];
                    for (int i = 0; i < chars.length; i++) {
                        functionItems[i] = chars[i] + "";
                    }
                }
                break;
        }
    }
}
