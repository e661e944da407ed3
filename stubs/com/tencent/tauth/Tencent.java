// Stand-in for the QQ connect SDK Tencent: no QQ app/network; login answers on the main looper with open id = system property "qq.openid" (default "qq_openid_test", "" = cancel); shares are recorded.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens no QQ activity, so login, share and user-info answers come only from posted main-looper
 * messages.
 */
public class Tencent {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final List<Bundle> sShares = new ArrayList<>();
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static List<Bundle> getShares() {
        return sShares;
    }

    /**
     * Always returns 0; the access token is the open id with a fixed prefix, and the expiry is a
     * fixed string.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty("qq.openid", "qq_openid_test");
        sHandler.post(() -> {
            if (listener == null) return;
            if (openId.isEmpty()) {
                listener.onCancel();
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                        .put("access_token", "token_" + openId).put("expires_in", "7776000"));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
        return 0;
    }

    /**
     * Always returns false and never calls the listener, whereas the real SDK passes the result
     * from the QQ activity to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public void setAccessToken(String token, String expiresIn) {
        mToken.setAccessToken(token, expiresIn);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /**
     * Keeps every share Bundle for getShares and always reports ret 0.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        sShares.add(params);
        if (listener != null) sHandler.post(() -> {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
