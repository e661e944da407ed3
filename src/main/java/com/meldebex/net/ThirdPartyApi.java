/*
 * Wraps the WeChat and QQ SDK calls used to share a web page and to log in. The SDK entry points
 * come from BaseApplication: getIWXAPI for WeChat and getTencent for QQ. Each method builds its
 * request from the arguments and sends it at once. QQ results reach the IUiListener passed in,
 * while the WeChat methods take no listener and return nothing.
 */
package com.meldebex.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.meldebex.base.BaseApplication;
import com.meldebex.main.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;

public class ThirdPartyApi {

    /**
     * Sent to QQ as the share image URL; the WeChat share uses the local app icon instead.
     */
    private static final String SHARE_LOGO = "http://share.example/download/logo.png";

    /**
     * Private constructor, because the class is used only through its static methods.
     */
    private ThirdPartyApi() {
    }

    /**
     * 分享给微信好友或朋友圈
     *
     * @param toCircle 0:微信好友；1:微信朋友圈
     * @param title    分享的标题
     * @param about    分享的简述
     * @param url      点击分享后打开的链接
     */
    public static void shareToWX(Context context,int toCircle, String title, String about, String url) {
        //初始化一个WXWebpageObject对象，填写分享的链接
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The app icon bitmap is decoded on every call and used as the share thumbnail.
        msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app));

        msg.title = title;
        msg.description = about;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        //发送到聊天界面 —— WXSceneSession; 发送到朋友圈 —— WXSceneTimeline; 添加到微信收藏 —— WXSceneFavorite
        req.scene = toCircle == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //调用api接口，发送数据到微信
        BaseApplication.getIWXAPI().sendReq(req);
    }

    /**
     * 分享给QQ好友或QQ空间。
     *
     * @param toCircle 传给QQ的cflag
     * @param title    分享的标题
     * @param about    分享的简述
     * @param url      点击分享后打开的链接
     * @param listener 打开的QQ的回调
     */
    public static void shareToQQ(Activity activity, int toCircle, String title, String about, String url, IUiListener listener) {
        Bundle bundle = new Bundle();
        // toCircle is passed to QQ unchanged as cflag, with none of the 0/other mapping that
        // shareToWX applies.
        bundle.putInt("cflag", toCircle);
        bundle.putString("title", title);//分享的标题
        bundle.putString("summary", about);//分享的消息摘要
        bundle.putString("targetUrl", url); //这条分享消息被好友点击后的跳转URL。
        bundle.putString("imageUrl", SHARE_LOGO);//分享图片的URL
        BaseApplication.getTencent().shareToQQ(activity, bundle, listener);
    }


    /**
     * scope is forwarded to the Tencent login, and the outcome is delivered to listener.
     */
    public static void qqLogin(Activity activity, String scope, IUiListener listener) {
        BaseApplication.getTencent().login(activity, scope, listener);
    }

    /**
     * Sets scope and state on a SendAuth request and sends it; there is no return value and no
     * listener.
     */
    public static void wxLogin(String scope, String state) {
        //微信代码
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;
        BaseApplication.getIWXAPI().sendReq(req);
    }
}
