/*
 * Fixes the app's file locations and empties the temp folder. The paths are static fields computed
 * when the class first loads, from BaseApplication.getContext(), so that context must be available
 * before anything here is used. The app's external files dir is preferred, with internal storage
 * as the fallback. clearTempDir removes everything inside temp depth-first and then recreates the
 * folder, so later writes to PATH_TEMP_IMAGE or BMapUtil's output find it.
 */
package com.meldebex.utils;

import android.content.Context;

import com.meldebex.base.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 应用文件目录：temp目录放拍照、裁剪等临时图片，启动时清空
 */
public class FileUtils {

    public static final String DIR_TEMP = getBaseDir() + File.separator + "temp";
    public static final String PATH_TEMP_IMAGE = DIR_TEMP + File.separator + "temp_image.jpg";
    public static final String PATH_APK = getBaseDir() + File.separator + "apk" + File.separator + "update.apk";

    private static String getBaseDir() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    // 清空临时目录（目录保留）
    public static void clearTempDir() {
        File dir = new File(DIR_TEMP);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
        dir.mkdirs();
    }

    /**
     * Children go first because File.delete fails on a non-empty folder; listFiles returns null
     * for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    // 拍照文件名
    public static String getPhotoFileName() {
        // The name has one-second resolution, so two photos taken in the same second get the same
        // name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
    }
}
