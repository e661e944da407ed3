/*
 * Lets the WeChat SDK deliver its result through handleIntent, then finishes without showing a
 * screen. Only a successful SendAuth reply is passed on, as a broadcast. Requests, failures,
 * cancellations and other reply types are dropped without notice.
 */
package com.meldebex.main.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meldebex.base.BaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页：微信授权登录后把code以广播ACTION_WXLOGIN_SUCCESS(EXTRA_CODE)交给LoginActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getIWXAPI().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A cancelled or denied login has a different errCode, so no broadcast goes out for it.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            // setPackage limits delivery to receivers inside this app.
            sendBroadcast(new Intent("ACTION_WXLOGIN_SUCCESS").setPackage(getPackageName()).putExtra("EXTRA_CODE", ((SendAuth.Resp) baseResp).code));
        }
    }
}
