/*
 * Shows the app name and version, a contact phone and company line, and checks for a newer version
 * on open. onCreate shows the loading dialog and requests the version info. The callback parses
 * tag 10050 into an AppVersionBean and posts it as msg.obj to the base handler. messageCallBack
 * then dismisses the dialog, stores the bean and sets the hint. Tapping the update row starts
 * UpdateService only after that bean has arrived with a higher version code.
 */
package com.meldebex.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldebex.base.BaseActivity;
import com.meldebex.bean.AppVersionBean;
import com.meldebex.info.ApkInfo;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.service.UpdateService;
import com.meldebex.sharedPreferences.SPSettings;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.GsonUtils;
import com.meldebex.widget.CommonToast;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_qrCode;

    private TextView tv_version;

    private TextView tv_phone;

    private TextView tv_hint;

    private TextView tv_company;

    private AppVersionBean mAppVersionBean;

    /**
     * Only a 10050 result that passes checkResult is forwarded, with the parsed bean attached so
     * all view updates happen in messageCallBack.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result) && 10050 == tag) {
                AppVersionBean appVersionBean = GsonUtils.jsonToBean(result, AppVersionBean.class);
                mCommonHandler.obtainMessage(tag, appVersionBean).sendToTarget();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        iv_qrCode = (ImageView) findViewById(R.id.iv_qrCode);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_company = (TextView) findViewById(R.id.tv_company);
        setTitle("关于我们");
        tv_version.setText(getString(R.string.app_name) + " " + ApkInfo.VERSION_NAME);
        tv_phone.setText("400-000-0000");
        tv_company.setText("示例集团");
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_update).setOnClickListener(this);
        mCommonLoadDialog.show();
        HttpApi.getInstance().getAppVersion(mHttpResultCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone:
                // Uses whatever number the phone row currently shows.
                AppUtils.callPhone(tv_phone.getText().toString());
                break;
            case R.id.rl_update:
                // Needs a fetched bean with a newer versionCode and no update already running. A
                // tap before the response arrives, or when already up to date, does nothing.
                // Resetting hintUpdateTimeMillis to 0 and passing the download URL under "api"
                // starts the background download.
                if (mAppVersionBean != null && mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE && !UpdateService.sIsUpdating) {
                    SPSettings.put("hintUpdateTimeMillis", 0L);
                    Intent intent = new Intent(this, UpdateService.class);
                    intent.putExtra("api", mAppVersionBean.getDownloadUrl());
                    startService(intent);
                    CommonToast.show("正在后台更新");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        // Dismissed for every message before the tag is examined.
        mCommonLoadDialog.dismiss();
        switch (msg.what) {
            case 10050:
                mAppVersionBean = (AppVersionBean) msg.obj;
                // For example, a server versionCode of 12 against a local 11 shows the blue update
                // hint, while 11 against 11 shows the gray up-to-date text.
                if (mAppVersionBean.getVersionCode() > ApkInfo.VERSION_CODE) {
                    tv_hint.setText("发现新版本，点击更新");
                    tv_hint.setTextColor(getResources().getColor(R.color.txt_blue));
                } else {
                    tv_hint.setText("已是最新版本");
                    tv_hint.setTextColor(getResources().getColor(R.color.txt_gray));
                }
                break;
            default:
                break;
        }
    }

}
