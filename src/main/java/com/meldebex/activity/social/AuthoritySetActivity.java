/*
 * Shows one switch for the friend-search setting. On creation it fetches the current value, and
 * each user toggle sends the new value to the server. The fetch and the modify call share one
 * callback, which stores a tag-10068 value in enableSearch. messageCallBack then applies it to the
 * switch on mCommonHandler.
 */
package com.meldebex.activity.social;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.meldebex.base.BaseActivity;
import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限设置
 */
public class AuthoritySetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Switch s_ok;
    /**
     * Server value of the setting: 0 means the switch is checked, 1 unchecked; it starts at 1 and
     * becomes 1 when the response has no "obj".
     */
    private int enableSearch = 1;

    /**
     * A JSON parse error leaves enableSearch unchanged, but the message is still sent, so the
     * switch shows the previous value.
     */
    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int progress) {
            if (checkResult(tag, result)) {
                switch (tag) {
                    case 10068:
                        try {
                            enableSearch = new JSONObject(result).optInt("obj", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mCommonHandler.sendEmptyMessage(tag);
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_set);
        setTitle("权限设置");
        s_ok = (Switch) findViewById(R.id.s_ok);
        s_ok.setOnCheckedChangeListener(this);

        // The loading dialog is shown before the first status request, whose result is applied to
        // the switch in messageCallBack.
        mCommonLoadDialog.show();
        HttpApi.getInstance().getSearchFriendStatus(mHttpResultCallBack);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle is sent at once as a string, e.g. checking the switch sends "0".
        enableSearch = isChecked ? 0 : 1;
        HttpApi.getInstance().modifySearchFriendStatus(mHttpResultCallBack, enableSearch + "");
    }

    @Override
    public void messageCallBack(Message msg) {
        super.messageCallBack(msg);
        switch (msg.what) {
            case 10068:
                // The listener is detached while the loaded value is applied, so this state
                // change does not call onCheckedChanged or send the value back to the server.
                s_ok.setOnCheckedChangeListener(null);
                s_ok.setChecked(enableSearch == 0);
                s_ok.setOnCheckedChangeListener(this);
                break;
        }
    }
}
