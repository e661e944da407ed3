/*
 * Clears the vehicle's fault codes after the user confirms in a dialog. It picks the command code
 * from the device type stored under "obdType" and sends it. When the response for tag 10030 passes
 * checkResult, it shows a success toast, returns RESULT_OK and finishes.
 */
package com.meldebex.activity.car;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.widget.CommonHintDialog;
import com.meldebex.widget.CommonToast;

/**
 * Function: 清除故障码
 */
public class ClearFaultCodeActivity extends BaseActivity implements View.OnClickListener {

    private CommonHintDialog mCommonHintDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_clear_fault_code);
        init();
    }

    private void init() {
        findViewById(R.id.bt_clear).setOnClickListener(this);
        // The dialog is built once and shown again on each button press. Its answer arrives in
        // mCommonHintCallBack.
        mCommonHintDialog = new CommonHintDialog(this, "确定清除故障码？", "确定", "取消", mCommonHintCallBack);
        setTitle("清除故障码");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clear://清除故障码
                mCommonHintDialog.show();
                break;
        }
    }

    private CommonHintDialog.CommonHintCallBack mCommonHintCallBack = new CommonHintDialog.CommonHintCallBack() {
        @Override
        public void commonHintCallBack(CommonHintDialog commonHintDialog, boolean isOk) {
            if (isOk) {
                // The type defaults to "", which falls through to the unsupported branch.
                String commandCategory = SPAccounts.getString("obdType", "");
                String commandCode = null;
                // Each known type maps to its own command string; V-OBD and Y-OBD share the same
                // one.
                if (commandCategory.equals("WIFI-OBD")) {
                    commandCode = "YL-DTC-CLEAN";
                } else if (commandCategory.equals("C-OBD3")) {
                    commandCode = "cdtc";
                } else if (commandCategory.equals("V-OBD")) {
                    commandCode = "OBD-DTC-CLEAN";
                } else if (commandCategory.equals("Y-OBD")) {
                    commandCode = "OBD-DTC-CLEAN";
                }else {
                    // An unsupported type returns before the loading dialog is shown and before
                    // any request is sent.
                    CommonToast.show("暂不支持改设备类别");
                    return;
                }

                mCommonLoadDialog.show();
                HttpApi.getInstance().sendObdCommand(mHttpResultCallBack, commandCode, commandCategory, null);
            }
        }
    };

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10030:
                        // A success message is posted only for tag 10030, and only when
                        // checkResult accepts the result.
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10030:
                CommonToast.show("清除成功");
                // Returns the launching intent with RESULT_OK so that the caller knows the clear
                // succeeded.
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }
}
