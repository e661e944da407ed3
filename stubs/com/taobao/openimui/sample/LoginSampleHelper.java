// Stand-in for the OpenIM sample LoginSampleHelper: holds the IM kit of the IM account; logins answer on the main looper (empty account = error 1, no such account); no IM server.
package com.taobao.openimui.sample;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class LoginSampleHelper {
    private static final LoginSampleHelper sInstance = new LoginSampleHelper();
    private YWIMKit mIMKit;
    private boolean mLoggedIn;

    public static LoginSampleHelper getInstance() {
        return sInstance;
    }

    public void initIMKit(String userId, String appKey) {
        mIMKit = new YWIMKit(userId, appKey);
    }

    public YWIMKit getIMKit() {
        if (mIMKit == null) mIMKit = new YWIMKit("", "");
        return mIMKit;
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }

    public void login_Sample(final String userId, String password, String appKey, final IWxCallback callback) {
        if (mIMKit == null || !String.valueOf(userId).equals(mIMKit.getUserId())) initIMKit(userId, appKey);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userId == null || userId.isEmpty()) {
                callback.onError(1, "帐号不存在");
            } else {
                mLoggedIn = true;
                callback.onSuccess(userId);
            }
        });
    }

    public void loginOut_Sample() {
        mLoggedIn = false;
    }
}
