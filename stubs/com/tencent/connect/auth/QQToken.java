// Stand-in for the QQ connect SDK QQToken: app id, open id and access token of the signed-in QQ user.
package com.tencent.connect.auth;

public class QQToken {
    private final String mAppId;
    private String mOpenId, mAccessToken, mExpiresIn;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String token, String expiresIn) {
        mAccessToken = token;
        mExpiresIn = expiresIn;
    }
}
