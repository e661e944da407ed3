/*
 * Application class that starts third-party SDKs at process start and keeps static handles to the
 * context, push service, device id and share clients for other classes. onCreate stores the
 * application context first. It then clears a temp directory and runs init (share clients, map,
 * speech, analytics, push channel, IM) in one try block, so an exception there skips the remaining
 * SDK setup but not the audio download or QR code setup that follow. logout, loginInvalid and
 * sidInvalid act only when a saved "appSid" is non-empty, and each clears the saved account.
 * CommonHandler and MessageCallBack route handler messages back to BaseActivity and BaseFragment.
 */
package com.meldebex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.media.MediaService;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.wxlib.util.SysUtil;
import com.baidu.mapapi.SDKInitializer;
import com.meldebex.activity.home.HomeActivity;
import com.meldebex.sharedPreferences.SPAccounts;
import com.meldebex.utils.FileUtils;
import com.meldebex.utils.LogUtils;
import com.meldebex.widget.DialogLogout;
import com.iflytek.cloud.SpeechUtility;
import com.taobao.openimui.sample.InitHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerConfig;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import java.lang.ref.WeakReference;

import org.xutils.x;

public class BaseApplication extends Application {

    /**
     * Set in onCreate; getContext returns null before that.
     */
    private static Context sContext;
    public static CloudPushService pushService;
    /**
     * Stays null until push registration succeeds, which happens asynchronously after onCreate.
     */
    public static String deviceId;

    private static IWXAPI sIWXAPI;//微信
    private static Tencent sTencent;//qq

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede init, because every SDK call there is passed sContext.
        sContext = this.getApplicationContext();
        try {
            FileUtils.clearTempDir();
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initXmly();
        //初始化二维码
        ZXingLibrary.initDisplayOpinion(this);
    }

    private void init() {
        //初始化微信
        sIWXAPI = WXAPIFactory.createWXAPI(sContext, "YOUR_WEIXIN_APP_ID", true);
        // Registers with the same app id that createWXAPI was given.
        sIWXAPI.registerApp("YOUR_WEIXIN_APP_ID");
        //初始化qq
        sTencent = Tencent.createInstance("YOUR_QQ_APP_ID", sContext);

        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        //百度地图
        SDKInitializer.initialize(sContext);
        //语音识别--讯飞
        SpeechUtility.createUtility(sContext, "appid=" + "YOUR_IFLYTEK_APP_ID");
        //友盟统计
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(sContext, "YOUR_UMENG_APP_KEY", null,
                MobclickAgent.EScenarioType.E_UM_NORMAL, true);
        MobclickAgent.startWithConfigure(config);
        // Automatic activity duration tracking is off, so pages are recorded through the manual
        // onPageStart and onPageEnd calls in BaseFragment.
        MobclickAgent.openActivityDurationTrack(false);
        //初始化阿里云推送
        initCloudChannel(sContext);
        mustRunFirstInsideApplicationOnCreate();
    }

    // ApplicationOnCreate 中需要尽早调用初始化的函数
    private void mustRunFirstInsideApplicationOnCreate() {
        // 设置全局的Application
        SysUtil.setApplication(this);
        // 判断是否是TCMS service进程，
        // 如果是，就不用初始化了。
        if (!SysUtil.isTCMSServiceProcess(sContext)) {
            // Skipped inside the TCMS service process, so that process does not set up IM,
            // feedback or the async SDK.
            InitHelper.initYWSDK(this);
            InitHelper.initFeedBack(this);
            // asyncInit returns before setup finishes; success and failure are only logged.
            AlibabaSDK.asyncInit(this, new InitResultCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.showResult("阿里IM", "初始化成功");

                    MediaService mMediaService = AlibabaSDK.getService(MediaService.class);
                    MediaService.enableHttpDNS();
                    MediaService.enableLog();
                }

                @Override
                public void onFailure(int code, String msg) {
                    LogUtils.showResult("阿里IM", "初始化失败");
                    LogUtils.showResult(msg, code + "");
                }
            });
        }
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous: deviceId is filled only in onSuccess, and after a failure
        // it stays null.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("TAG", "推送初始化成功");
                deviceId = pushService.getDeviceId();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("TAG", "推送初始化失败:" + errorCode +" -- errorMessage:"+errorMessage);
            }
        });
    }

    /**
     * 获取deviceID
     */
    public static String getDeviceId_2() {
        // Asks the push service at call time instead of reading the cached field, so it does not
        // depend on the registration callback having run.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // 获取deviceId
        return pushService.getDeviceId();
    }

    private void initXmly() {
        // x.Ext.init runs before the download manager is built.
        x.Ext.init(this);
        // One download thread, unlimited disk space, 15000 ms connect and read timeouts, fifo set
        // to false, up to 3 retries, progress callbacks at most every 1000 ms, and files saved
        // under the app's external "mp3" directory.
        XmDownloadManager.Builder(this)
                .maxDownloadThread(1)                            // 最大的下载个数
                .maxSpaceSize(Long.MAX_VALUE)                    // 最大允许的磁盘空间
                .connectionTimeOut(15000)                        // 下载时的连接超时的时间
                .readTimeOut(15000)                              // 下载时的读取的超时时间
                .fifo(false)                                     // 等待队列的是否支持FIFO
                .maxRetryCount(3)                                // 出错时重试的次数
                .progressCallBackMaxTimeSpan(1000)               // 进度条的刷新的频率
                .savePath(getExternalFilesDir("mp3").getAbsolutePath())   // 设置MP3的保存路径
                .create();
        // Turns off breakpoint resume and turns on high-bitrate tracks for the player.
        XmPlayerConfig.getInstance(this).setBreakpointResume(false);
        XmPlayerConfig.getInstance(this).setUseTrackHighBitrate(true);
    }

    /**
     * 启用MultiDex
     *
     * @param base 参数
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes from secondary dex files can load before
        // onCreate runs.
        MultiDex.install(this);
    }

    public static Context getContext() {
        return sContext;
    }

    //微信
    public static IWXAPI getIWXAPI() {
        return sIWXAPI;
    }

    //qq
    public static Tencent getTencent() {
        return sTencent;
    }

    /**
     * 账号注销
     */
    public static void logout(Context context) {
        // Acts only while logged in. The push alias is read under "huanxin" before
        // SPAccounts.clear, because clearing first would lose it. The method then opens
        // HomeActivity with action "logout".
        if (!SPAccounts.getString("appSid", "").isEmpty()) {
            // 解绑账号
            if(pushService != null) {
                // Unbinding is asynchronous and its result is only logged, so the account is
                // cleared whether or not it succeeds.
                pushService.removeAlias(SPAccounts.getString("huanxin", ""), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("TAG", "解绑推送成功");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("TAG", "解绑推送失败");
                    }
                });
            }
            SPAccounts.clear();
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setAction("logout");
            context.startActivity(intent);
        }

    }

    /**
     * Unlike logout and sidInvalid, does not unbind the push alias; it only clears the account and
     * shows a dialog.
     */
    public static void loginInvalid(Context context) {
        if (!SPAccounts.getString("appSid", "").isEmpty()) {
            SPAccounts.clear();
            new DialogLogout(context, "你的账户在其他设备登陆了").show();
        }
    }

    /**
     * 登录失效
     */
    public static void sidInvalid(Context context) {
        // Like logout, but shows a dialog instead of opening HomeActivity. With a null context the
        // account is still cleared and only the dialog is skipped.
        if (!SPAccounts.getString("appSid", "").isEmpty()) {
            // 解绑账号
            if(pushService != null) {
                pushService.removeAlias(SPAccounts.getString("huanxin", ""), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("TAG", "解绑推送成功");
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Log.d("TAG", "解绑推送失败");
                    }
                });
            }

            SPAccounts.clear();
            if (context != null) {
                new DialogLogout(context, "尊敬的用户，由于您长时间未操作，需要重新登录").show();
            }
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity alive; the
     * callback itself is held strongly.
     */
    public static class CommonHandler extends Handler {

        private WeakReference<Activity> mWeakReference;
        private MessageCallBack mMessageCallBack;

        public CommonHandler(Activity activity, MessageCallBack messageCallBack) {
            mWeakReference = new WeakReference<>(activity);
            mMessageCallBack = messageCallBack;
        }

        @Override
        public void handleMessage(Message msg) {
            // The constructor accepts any Activity, but this cast means only BaseActivity
            // instances work; any other throws ClassCastException.
            BaseActivity activity = (BaseActivity) mWeakReference.get();
            if (activity != null) {
                // Once the activity has been collected, messages are dropped without calling back.
                mMessageCallBack.messageCallBack(msg);
            }
        }
    }

    /**
     * Implemented by BaseActivity and BaseFragment, which each receive their own posted result
     * codes.
     */
    public interface MessageCallBack {
        void messageCallBack(Message msg);
    }
}
