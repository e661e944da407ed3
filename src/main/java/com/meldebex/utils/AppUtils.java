/*
 * Starts system screens through intents (dialer, gallery picker, camera, crop, package installer)
 * and collects device facts into a MoblieSystemBean. Every launch goes through start or
 * startForResult, which catch a RuntimeException such as no app handling the intent and show a
 * toast instead. Calls that start from BaseApplication's context add FLAG_ACTIVITY_NEW_TASK
 * because that context is not an activity. Result-returning calls need the caller's Activity,
 * whose onActivityResult later receives the same requestCode. Files handed to other apps get their
 * Uri from getFileUri.
 */
package com.meldebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;

import com.meldebex.base.BaseApplication;
import com.meldebex.bean.MoblieSystemBean;
import com.meldebex.info.ApkInfo;
import com.meldebex.widget.CommonToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统功能：拨号、相册、拍照、裁剪、安装、设备信息
 */
public class AppUtils {

    // 打开拨号界面
    public static void callPhone(String phone) {
        // phone must not be null, because trim runs before the Uri is built; ACTION_DIAL only
        // fills in the dialer and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(BaseApplication.getContext(), intent);
    }

    // 打开相册，结果的data为所选图片的Uri
    public static void oPenAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startForResult(activity, intent, requestCode);
    }

    // 拍照，照片保存到path
    public static void oPenCamera(Activity activity, int requestCode, String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The camera app writes to this path, so its folders must exist first; mkdirs does
            // nothing when they already do.
            file.getParentFile().mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(activity, file));
        startForResult(activity, intent, requestCode);
    }

    // 交给别的应用的文件Uri：7.0起file://会抛异常，改用FileProvider的content://
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileprovider", so a provider with exactly
            // that authority must be declared and the file must sit under one of its configured
            // paths, or getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    // 裁剪为正方形头像，结果的extras中"data"为Bitmap
    public static void cutImage(Activity activity, Uri uri, int requestCode) {
        // Square result: 1:1 aspect and 200x200 pixels, handed back inside the result intent
        // rather than written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startForResult(activity, intent, requestCode);
    }

    // yyyy-MM-dd
    public static String getCurrentDate() {
        // A fixed locale keeps the text independent of the device's language setting.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static MoblieSystemBean getSystemInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        MoblieSystemBean bean = new MoblieSystemBean();
        bean.setMobileModel(Build.MANUFACTURER + " " + Build.MODEL);
        // The imei field receives ANDROID_ID; a null id is stored as "".
        bean.setImei(androidId == null ? "" : androidId);
        bean.setScreenSize(metrics.widthPixels + "x" + metrics.heightPixels);
        bean.setPixelDensity(String.valueOf(metrics.densityDpi));
        bean.setSysVersion("Android " + Build.VERSION.RELEASE);
        bean.setSysSoftVersion(String.valueOf(Build.DISPLAY));
        bean.setAppVersion(ApkInfo.VERSION_NAME);
        return bean;
    }

    // 安装下载好的apk
    public static void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The installer reads the apk through this Uri; from 7.0 it is a content Uri, so the
        // read-permission flag below is what lets the installer open it.
        intent.setDataAndType(getFileUri(BaseApplication.getContext(), new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(BaseApplication.getContext(), intent);
    }

    /**
     * Shared launcher for the helpers that need no result; any RuntimeException from startActivity
     * ends in the same toast.
     */
    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            CommonToast.show("无法打开");
        }
    }

    private static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            CommonToast.show("无法打开");
        }
    }
}
