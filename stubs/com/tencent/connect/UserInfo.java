// Stand-in for the QQ connect SDK UserInfo: answers on the main looper with nickname = system property "qq.nickname" (default "QQ用户") when the token has an open id, else ret 100030.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject jo = new JSONObject();
                if (mToken == null || mToken.getOpenId() == null || mToken.getOpenId().isEmpty()) {
                    jo.put("ret", 100030).put("msg", "未授权");
                } else {
                    jo.put("ret", 0).put("nickname", System.getProperty("qq.nickname", "QQ用户")).put("figureurl_qq_2", System.getProperty("qq.figureurl", "file:///android_asset/qq_header.png"));
                }
                listener.onComplete(jo);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        });
    }
}
