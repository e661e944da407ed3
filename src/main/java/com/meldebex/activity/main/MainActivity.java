/*
 * Hosts the app's three bottom tabs as fragments that are hidden and shown rather than replaced,
 * and checks on start whether a newer app version exists. onCreate starts location tracking, wires
 * the RadioGroup to showFragment and requests the server's version info. The network callback
 * parses the reply and posts it to mCommonHandler; messageCallBack then decides whether to show
 * the update dialog. The shared dialog callback either starts UpdateService or records when the
 * prompt was declined, which throttles later prompts through the "hintUpdateTimeMillis"
 * preference.
 */
package com.meldebex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.meldebex.activity.accounts.LoginActivity;
import com.meldebex.activity.car.AddCarActivity;
import com.meldebex.base.BaseActivity;
import com.meldebex.bean.AppVersionBean;
import com.meldebex.fragment.HomeFragment;
import com.meldebex.fragment.InformationFragment;
import com.meldebex.fragment.MyFragment;
import com.meldebex.info.ApkInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.service.UpdateService;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.GsonUtils;
import com.meldebex.utils.LocationUtil;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in messageCallBack from the version reply; the update dialog's "yes" branch reads its
     * download URL, so that branch relies on a reply having arrived first.
     */
    private AppVersionBean mAppVersionBean;
    private CommonHintDialog mCommonHintDialog;
    /**
     * Shares mCommonHintCallBack with the update dialog; the callback tells the two apart by
     * identity.
     */
    private CommonHintDialog mDeviceBindDialog;

    private Fragment mHomeFragment;
    private Fragment informationFragment;
    private Fragment mMyFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        LocationUtil.getInstance(this).startLocation(false);
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "logout" action sent to this running instance swaps it for the login screen.
        String action = intent.getAction();
        if ("logout".equals(action)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void init() {
        //底部导航栏
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // Each radio button maps to a tab index; the default branch is absent, so an unknown id
        // does nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_btn1:
                        showFragment(0);
                        break;
                    case R.id.radio_btn2:
                        showFragment(1);
                        break;
                    case R.id.radio_btn3:
                        showFragment(2);
                        break;
                }
            }
        });

        mCommonHintDialog = new CommonHintDialog(this, "发现新版本，是否更新？", "是", "否", mCommonHintCallBack);
        mDeviceBindDialog = new CommonHintDialog(this, "未添加车辆,是否添加？", "是", "否", mCommonHintCallBack);
        // Tab 0 is shown before any click, so the home tab is visible on first launch.
        showFragment(0);
        HttpApi.getInstance().getAppVersion(mHttpResultCallBack);

    }

    /**
     * Hides every known tab, then adds the requested one on first use and shows it, all in one
     * transaction. After the activity is recreated the fields are null while the FragmentManager
     * still holds the old fragments, so they are looked up by tag first; otherwise a second copy
     * would be added on top. An index other than 0, 1 or 2 leaves every tab hidden.
     */
    private void showFragment(int tabPosition) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mHomeFragment == null) mHomeFragment = fm.findFragmentByTag("home");
        if (informationFragment == null) informationFragment = fm.findFragmentByTag("information");
        if (mMyFragment == null) mMyFragment = fm.findFragmentByTag("my");
        if (mHomeFragment != null) ft.hide(mHomeFragment);
        if (informationFragment != null) ft.hide(informationFragment);
        if (mMyFragment != null) ft.hide(mMyFragment);
        switch (tabPosition) {
            case 0:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    ft.add(R.id.ll_content, mHomeFragment, "home");
                }
                ft.show(mHomeFragment);
                break;
            case 1:
                if (informationFragment == null) {
                    informationFragment = new InformationFragment();
                    ft.add(R.id.ll_content, informationFragment, "information");
                }
                ft.show(informationFragment);
                break;
            case 2:
                if (mMyFragment == null) {
                    mMyFragment = new MyFragment();
                    ft.add(R.id.ll_content, mMyFragment, "my");
                }
                ft.show(mMyFragment);
                break;
        }
        ft.commit();
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int resultCode, String result, int page) {
            // Only code 10050, the version reply, is parsed; the same code is the message's what
            // value so messageCallBack can recognise it.
            if (resultCode == 10050) {
                AppVersionBean appVersionBean = GsonUtils.jsonToBean(result, AppVersionBean.class);
                mCommonHandler.obtainMessage(resultCode, appVersionBean).sendToTarget();
            }
        }
    };

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonhintDialog, boolean isOk) {
            if (commonhintDialog == mCommonHintDialog) {
                if (isOk) {
                    // Storing 0 makes the elapsed-time check in messageCallBack pass on the next
                    // version reply, so acceptance does not suppress later prompts.
                    SPSettings.put("hintUpdateTimeMillis", 0L);
                    Intent intent = new Intent(MainActivity.this, UpdateService.class);
                    intent.putExtra("api", mAppVersionBean.getDownloadUrl());
                    startService(intent);
                    CommonToast.show("正在后台更新");
                } else {
                    // Declining stores the current time, which starts the three-day quiet period
                    // checked in messageCallBack.
                    SPSettings.put("hintUpdateTimeMillis", System.currentTimeMillis());
                }
            } else if (commonhintDialog == mDeviceBindDialog) {
                if (isOk) {
                    startActivity(new Intent(MainActivity.this, AddCarActivity.class));
                }
            }
        }
    };


    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        if (msg.what == 10050) {
            mAppVersionBean = (AppVersionBean) msg.obj;
            long currentTimeMillis = System.currentTimeMillis();
            //如果当前发现了新版本，距上次提示超过三天，并且不是处于正在后台更新的状态
            if (mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE) {
                // The window is 3*24*60*60*1000 = 259,200,000 ms, which still fits in an int.
                // Example: declined at T, a reply at T + 2 days gives 172,800,000, which is not
                // greater, so no dialog; a stored 0 always passes.
                if (currentTimeMillis - SPSettings.getLong("hintUpdateTimeMillis", 0L) > 3 * 24 * 60 * 60 * 1000) {
                    // Skips the prompt while UpdateService reports an update already running, so
                    // accepting twice cannot start a second download.
                    if (!UpdateService.sIsUpdating) {
                        mCommonHintDialog.show();
                    }
                }
            }
        }
    }


}
