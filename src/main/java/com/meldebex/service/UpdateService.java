/*
 * Android service that downloads an APK from the address given in the EXTRA_API extra. It shows
 * progress in a notification and starts installation when progress reaches 100. onCreate fetches
 * the NotificationManager that the callback later uses. The public static sIsUpdating is set true
 * when a download starts and cleared on error (-1) or on completion (100).
 */
package com.meldebex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.meldebex.main.R;
import com.meldebex.net.HttpApi;
import com.meldebex.okhttp.OkHttpWrapper;
import com.meldebex.utils.AppUtils;
import com.meldebex.utils.FileUtils;

public class UpdateService extends Service {

    public static final String EXTRA_API = "api";
    public static boolean sIsUpdating = false;

    /**
     * A fixed ID, so each progress notify replaces the same notification and cancel removes it.
     */
    private final int NOTIFICATION_ID = 123456;
    private NotificationManager mNotificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only through onStartCommand.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 进程被杀后由系统重启时没有 intent，也就没有下载地址
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        sIsUpdating = true;
        String api = intent.getStringExtra(EXTRA_API);
        // The file is downloaded to FileUtils.PATH_APK, and progress is reported through
        // mHttpResultCallBack.
        HttpApi.getInstance().updateAppVersion(mHttpResultCallBack, api,FileUtils.PATH_APK);
        // super returns a sticky mode, so the system may restart the service with a null intent,
        // which is handled by the check above.
        return super.onStartCommand(intent, flags, startId);
    }

    private OkHttpWrapper.HttpResultCallBack mHttpResultCallBack = new OkHttpWrapper.HttpResultCallBack() {
        @Override
        public void httpResultCallBack(int tag, String result, int percent) {
            // -1 表示下载出错
            if (percent == -1) {
                sIsUpdating = false;
                return;
            }

            // Notifications are shown only on API 16 and up, where Notification.Builder.build
            // exists; on older versions the download still runs without progress display.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Notification notification = new Notification.Builder(getApplicationContext())
                        .setContentTitle(getString(R.string.app_name))
                        .setContentText(getString(R.string.app_name) + "正在更新..." + percent + "%")
                        .setSmallIcon(R.mipmap.ic_app)
                        .build();
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }

            if (percent == 100) {
                sIsUpdating = false;
                // At 100 the progress notification is removed before the installer is started with
                // the callback's result.
                mNotificationManager.cancel(NOTIFICATION_ID);
                AppUtils.installApk(result);
                return;
            }
        }
    };
}
